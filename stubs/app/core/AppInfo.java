// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// The SDK's app information: not in debug mode, no common or settings data; the process name is the one
// ProcessNameProvider has found.
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return false;
    }

    public static Section getCommon() {
        return new Section();
    }

    public static Section getSettings() {
        return new Section();
    }

    public static final class Section {
        public Map<String, Object> getData() {
            return new HashMap<>();
        }

        public String getProcessName() {
            return ProcessNameProvider.getProcessName(null);
        }
    }
}
