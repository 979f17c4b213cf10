// Stand-in for the lock-screen SDK (com.lemon.sweetcandy, served by no registry) whose info-area card
// LockScreenCpuCard copies into app.core; the SDK's lock screen is not rebuilt.
// The SDK's CPU usage monitor: it samples nothing, so no listener is ever called, and it keeps none.
package app.core;

import android.content.Context;

public final class CpuUsageMonitor {
    private static final CpuUsageMonitor INSTANCE = new CpuUsageMonitor();

    public interface Listener {
        void onUpdate(Usage usage);
    }

    public static final class Usage {
        public final int value;

        public Usage(int value) {
            this.value = value;
        }
    }

    public static CpuUsageMonitor getInstance(Context context) {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
    }

    public void removeListener(Listener listener) {
    }
}
