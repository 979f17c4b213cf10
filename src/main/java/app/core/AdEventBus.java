package app.core;

import android.content.Context;

/** The context that ad events are reported through; the app registers itself at start. */
public class AdEventBus {

    private static Context context;

    public static void register(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
