package app.core;

import android.os.Process;
import android.os.SystemClock;

/** When the app's process started, for the policies that keep ads away for a while after a start. */
public class AdPlacementRegistry {
    private static final AdPlacementRegistry instance = new AdPlacementRegistry();
    private final long startTime =
            System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());

    public static AdPlacementRegistry getInstance() {
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }
}
