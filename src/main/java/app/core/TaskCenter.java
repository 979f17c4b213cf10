package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main screen's background work: start() refreshes the installed-app table once per launch off the
 * main thread, refresh() does it again (e.g. once storage access is granted); mark() is told when a
 * stage of the launch was reached (nothing in the app reads it back).
 */
public class TaskCenter {
    private static final TaskCenter INSTANCE = new TaskCenter();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean started;

    public static TaskCenter getInstance() {
        return INSTANCE;
    }

    public void mark(String stage) {
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            refresh();
        }
    }

    public void refresh() {
        Context context = BoostApplication.getInstance();
        executor.execute(() -> AppScanner.getInstance(context).loadInstalledAppsFiltered(context, false));
    }
}
