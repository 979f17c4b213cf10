// Stand-in for the lock-screen SDK (com.lemon.sweetcandy, served by no registry) whose info-area card
// LockScreenCpuCard copies into app.core; the SDK's lock screen is not rebuilt.
// The SDK's CPU usage monitor: it keeps its listeners; it samples nothing, so none is called.
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CpuUsageMonitor {
    private static CpuUsageMonitor instance;
    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onUpdate(Usage usage);
    }

    public static final class Usage {
        public final int value;

        public Usage(int value) {
            this.value = value;
        }
    }

    public static synchronized CpuUsageMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CpuUsageMonitor();
        }
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
