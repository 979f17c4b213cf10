// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// The kinds of monitor.
package app.core;

public enum MonitorType {
    ANR
}
