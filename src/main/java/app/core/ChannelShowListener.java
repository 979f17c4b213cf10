/*
 * Wraps a FunAdInteractionListener for a shown native ad. Every event is forwarded to the wrapped
 * listener when one was given. A show is first logged with the scene, the sid and the network name
 * that channel works out from the ChannelNativeAds fields.
 */
package app.core;

import android.content.Context;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

/**
 * Passes a shown native ad's events on to the caller's listener, and logs which ad network
 * (the non-null entry of its ChannelNativeAds) the shown ad came from.
 */
public class ChannelShowListener implements FunAdInteractionListener {
    private static final String TAG = "ChannelShow";
    private final ChannelNativeAds nativeAds;
    private final String scene;
    private final FunAdInteractionListener listener;

    public ChannelShowListener(Context context, ChannelNativeAds nativeAds, String scene, FunAdInteractionListener listener) {
        this.nativeAds = nativeAds;
        this.scene = scene;
        this.listener = listener;
    }

    /**
     * Checks csj, ks, gdt and then baidu, and returns the first non-null one, so when both csj and
     * gdt are set the result is "csj". It returns null when there is no ChannelNativeAds or all
     * four fields are null.
     */
    private String channel() {
        if (nativeAds == null) {
            return null;
        }
        if (nativeAds.csjNative != null) {
            return "csj";
        }
        if (nativeAds.ksNative != null) {
            return "ks";
        }
        if (nativeAds.gdtNative != null) {
            return "gdt";
        }
        return nativeAds.baiduNative != null ? "baidu" : null;
    }

    @Override
    public void onAdShow(String sid, String adType, String extra) {
        // The log line is written before forwarding, so it appears even if the wrapped listener
        // throws.
        Logger.debug(TAG, scene + " " + sid + " " + channel());
        // A null wrapped listener is allowed: a show is then only logged, and the other events are
        // dropped.
        if (listener != null) {
            listener.onAdShow(sid, adType, extra);
        }
    }

    @Override
    public void onAdClicked(String sid, String adType, String extra) {
        if (listener != null) {
            listener.onAdClicked(sid, adType, extra);
        }
    }

    @Override
    public void onAdClose(String sid) {
        if (listener != null) {
            listener.onAdClose(sid);
        }
    }

    @Override
    public void onAdError(String sid) {
        if (listener != null) {
            listener.onAdError(sid);
        }
    }

    @Override
    public void onRewardedVideo(String sid) {
        if (listener != null) {
            listener.onRewardedVideo(sid);
        }
    }
}
