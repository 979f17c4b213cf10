package app.core;

import android.content.Context;

/** Where the app registers at start for ad events; no ad SDK here reports any (stand-ins), so it keeps nothing. */
public class AdEventBus {

    public static void register(Context appContext) {
    }
}
