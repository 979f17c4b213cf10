// Stand-in for the ad SDK's ad factory (com.fun.ad.sdk, not served by any registry). Ad services are
// not rebuilt: every request answers "no ad" by posting the failure to the main looper (never
// synchronously), no ad is ever ready, and nothing is shown.
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FunAdFactory {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        String sid = slot == null ? null : slot.getSid();
        mainHandler.post(() -> listener.onError(sid));
    }

    public boolean isAdReady(String sid) {
        return false;
    }

    public void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        mainHandler.post(() -> listener.onAdError(sid));
    }

    public void showAd(Activity activity, String sid, FunAdInteractionListener listener, FunNativeShowCallback callback) {
        mainHandler.post(() -> listener.onAdError(sid));
    }

    public FunNativeAd getNativeAd(Context context, String sid) {
        return null;
    }

    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        return null;
    }

    public void destroyAd(String sid) {
    }
}
