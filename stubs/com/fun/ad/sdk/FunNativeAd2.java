// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): a loaded native ad. The
// stand-in factory never has one (getNativeAd2 answers null), so nothing implements it here.
package com.fun.ad.sdk;

import android.app.Activity;

public interface FunNativeAd2 {
    enum NativeType {
        EXPRESS
    }

    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    void show(Activity activity, FunNativeShowCallback callback, String sid, FunAdInteractionListener listener);
}
