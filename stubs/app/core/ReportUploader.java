// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// Uploads a report: there is no crash server, so nothing is sent.
package app.core;

public final class ReportUploader {
    private ReportUploader() {
    }

    public static void upload(EventReport report, ReportData header, MonitorType type) {
    }
}
