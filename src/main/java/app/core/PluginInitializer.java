package app.core;

import android.content.Context;

import io.reactivex.plugins.RxJavaPlugins;

/** Sets the RxJava plugins: an error that no subscriber takes is logged instead of ending the process. */
public class PluginInitializer {

    public static void init(Context context) {
        RxJavaPlugins.setErrorHandler(e -> Logger.error("RxJava", "undelivered error", e));
    }
}
