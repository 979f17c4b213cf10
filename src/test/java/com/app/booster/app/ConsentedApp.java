package com.app.booster.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.util.ReflectionHelpers;

import app.core.AppPrefs;
import app.core.PolicyStore;
import app.core.StringCipher;

/**
 * The app as it starts once the user agreed to the privacy policy in an earlier run, with a fresh
 * PolicyStore (its static store outlives one test). The start stops where a hidden string stops it
 * (README): the stop is kept in {@link #startStop} and the test goes on with the app as far as it got.
 * Bugly's init replaces the JVM's uncaught-exception handler with one that ends the process; the
 * test JVM gets its own back.
 */
public class ConsentedApp extends BoostApplication {

    public static RuntimeException startStop;

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        AppPrefs.init(this);
        AppPrefs.getInstance().setLoggedIn(true);
        ReflectionHelpers.setStaticField(BoostApplication.class, "sInstance", this);
        getSharedPreferences(StringCipher.decode(""), MODE_PRIVATE).edit().clear().commit();
        usePolicyStoreOf(this);
        startStop = null;
        try {
            super.onCreate();
        } catch (RuntimeException stop) {
            startStop = stop;
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Points PolicyStore at this app's store: a store set up by an earlier test's app lives on in its statics. */
    public static void usePolicyStoreOf(Context app) {
        SharedPreferences store = app.getSharedPreferences(StringCipher.decode(""), MODE_PRIVATE);
        ReflectionHelpers.setStaticField(PolicyStore.class, "prefs", store);
        ReflectionHelpers.setStaticField(PolicyStore.class, "secondaryPrefs", store);
    }
}
