// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// One event report: its header and fields.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class EventReport {
    private final Map<String, Object> fields = new HashMap<>();
    private ReportData header;

    public void setHeader(ReportData header) {
        this.header = header;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }
}
