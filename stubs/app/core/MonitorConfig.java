// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// A monitor's configuration: the custom data the app adds to its reports.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class MonitorConfig {
    private final Map<String, Object> customData = new HashMap<>();

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
