// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// One event report: with no crash server nothing reads or sends it, so it keeps neither its header nor its
// fields.
package app.core;

public class EventReport {
    public void setHeader(ReportData header) {
    }

    public void put(String key, Object value) {
    }
}
