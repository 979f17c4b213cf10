package com.app.booster.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.util.ReflectionHelpers;

import app.core.AppPrefs;
import app.core.PolicyStore;
import app.core.StringCipher;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The app as it starts once the user agreed to the privacy policy in an earlier run, with a fresh
 * PolicyStore (its static store outlives one test) and the 30-second timer on {@link #TIMER}.
 * Bugly's init replaces the JVM's uncaught-exception handler with one that ends the process; the
 * test JVM gets its own back.
 */
public class ConsentedApp extends BoostApplication {

    public static TestScheduler TIMER;

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        TIMER = new TestScheduler();
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> TIMER);
        AppPrefs.init(this);
        AppPrefs.getInstance().setLoggedIn(true);
        ReflectionHelpers.setStaticField(BoostApplication.class, "sInstance", this);
        getSharedPreferences(StringCipher.decode(""), MODE_PRIVATE).edit().clear().commit();
        usePolicyStoreOf(this);
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Points PolicyStore at this app's store: a store set up by an earlier test's app lives on in its statics. */
    public static void usePolicyStoreOf(Context app) {
        SharedPreferences store = app.getSharedPreferences(StringCipher.decode(""), MODE_PRIVATE);
        ReflectionHelpers.setStaticField(PolicyStore.class, "prefs", store);
        ReflectionHelpers.setStaticField(PolicyStore.class, "secondaryPrefs", store);
    }
}
