// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// A monitor's options (none are read).
package app.core;

public class MonitorOptions {
}
