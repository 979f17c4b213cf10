// Stand-in for the ad SDK's internal log (com.fun.ad.sdk internals, not served by any registry):
// writes to the Android log.
package com.fun.ad.sdk.internal.api.utils;

import android.util.Log;

public class LogPrinter {
    public static void e(String format, Object... args) {
        Log.e("FunAdSdk", String.format(format, args));
    }
}
