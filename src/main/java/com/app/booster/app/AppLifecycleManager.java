/*
 * Process-wide lifecycle observer kept as one eagerly created instance. It answers whether the
 * process is in the foreground and, on every lifecycle event, tells the ad core whether the app is
 * in the background and logs the event's name.
 */
package com.app.booster.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.AdSdkCore;
import app.core.EventLogger;
import app.core.StringCipher;

public class AppLifecycleManager implements LifecycleObserver {
    private static final AppLifecycleManager instance = new AppLifecycleManager();

    public static AppLifecycleManager getInstance()
    {
        return instance;
    }

    /**
     * True for STARTED or RESUMED, read from the process lifecycle owner each time it is called.
     */
    public boolean isAppForeground()
    {
        Lifecycle.State state  = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();

        return state.isAtLeast(Lifecycle.State.STARTED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    @Keep
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // Skipped until the application instance exists. Only ON_STOP and ON_START change the
        // background flag, and the event name is logged in every case, even before the application
        // exists.
        if(BoostApplication.getInstance() != null) {
            AdSdkCore adSdkCore = AdSdkCore.getInstance(BoostApplication.getInstance());
            if(event == Lifecycle.Event.ON_STOP) {
                adSdkCore.setInBackground(true);
            } else if(event == Lifecycle.Event.ON_START) {
                adSdkCore.setInBackground(false);
            }
        }
        EventLogger.getInstance().log(StringCipher.decode(""), StringCipher.decode("") + event.name());
    }
}
