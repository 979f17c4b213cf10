// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// A report header: with no crash server nothing reads it, so it keeps none of its common, settings and custom
// data.
package app.core;

import android.content.Context;

import java.util.Map;

public class ReportData {
    public static ReportData create(Context context) {
        return new ReportData();
    }

    public void setCommon(Map<String, Object> common) {
    }

    public void setSettings(Map<String, Object> settings) {
    }

    public void setCustom(Map<String, Object> custom) {
    }
}
