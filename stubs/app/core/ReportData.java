// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// A report header: common, settings and custom data.
package app.core;

import android.content.Context;

import java.util.Map;

public class ReportData {
    private Map<String, Object> common;
    private Map<String, Object> settings;
    private Map<String, Object> custom;

    public static ReportData create(Context context) {
        return new ReportData();
    }

    public void setCommon(Map<String, Object> common) {
        this.common = common;
    }

    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public void setCustom(Map<String, Object> custom) {
        this.custom = custom;
    }
}
