package app.core;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.app.AppLifecycleManager;

/** Whether the app is in front: AppLifecycleManager follows the process lifecycle and tells it. */
public class ForegroundTracker {

    private static final ForegroundTracker instance = new ForegroundTracker();

    public static ForegroundTracker getInstance() {
        return instance;
    }

    /** Hands the app's start and stop to AppLifecycleManager (once: an observer is added only once). */
    public void register(Application application) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
    }
}
