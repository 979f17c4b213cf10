// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// A monitor of one kind: it hands its report on unchanged.
package app.core;

import android.content.Context;

public abstract class BaseMonitorTask {
    protected final MonitorType type;
    protected final Context context;
    protected final MonitorConfig config;

    protected BaseMonitorTask(MonitorType type, Context context, MonitorConfig config, MonitorOptions options) {
        this.type = type;
        this.context = context;
        this.config = config;
    }

    public EventReport enrich(EventReport eventReport) {
        return eventReport;
    }
}
