// Stand-in for the ad SDK's entry point (com.fun.ad.sdk, not served by any registry). Ad services are
// not rebuilt: init completes (posted to the main looper) with no ad network behind it, its factory
// answers every request with "no ad" (see FunAdFactory), and no platform has an id.
package com.fun.ad.sdk;

import android.os.Handler;
import android.os.Looper;

public class FunAdSdk {
    private static final FunAdFactory adFactory = new FunAdFactory();

    public interface SdkInitializeCallback {
        void onComplete();
    }

    public static FunAdFactory getAdFactory() {
        return adFactory;
    }

    public static void init(FunAdConfig config, FunAdCallback callback, SdkInitializeCallback initCallback) {
        if (initCallback != null) {
            new Handler(Looper.getMainLooper()).post(initCallback::onComplete);
        }
    }

    public static String getPlatformId(String platform) {
        return null;
    }
}
