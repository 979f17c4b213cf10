package app.core;

import com.app.booster.app.BoostApplication;

/**
 * Starts junk scans (the scan engine, also called CleanManager, TrashScanner). A scan that is still
 * running is shared by the screens that ask for one, unless forceRefresh asks for a new scan.
 */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private ScanTask current;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the device's storage for junk on a worker thread; the listener hears it there.
     * silent: the scan runs for the idle check, with no screen showing it.
     */
    public synchronized ScanTask startScan(ScanListener listener, boolean silent, boolean forceRefresh) {
        if (current != null && current.isRunning() && !forceRefresh) {
            current.addListener(listener);
            return current;
        }
        current = new ScanTask(BoostApplication.getInstance(), listener);
        current.start();
        return current;
    }
}
