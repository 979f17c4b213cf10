/*
 * Extends the loader's inner interaction listener for one splash ad so it also updates a
 * TtSplashAdHolder. When the ad shows, it records the size of the holder's splash view. When the
 * ad is clicked, it passes the sid to the holder's listener if one is set.
 */
package app.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fun.ad.sdk.FunSplashAdInteractionListener;

public class TtSplashAdListener extends TtSplashLoader.InteractionListener {
    public final TtSplashAdHolder owner;

    public TtSplashAdListener(TtSplashLoader loader, TTSplashAd ad, String sid, TtSplashAdHolder owner) {
        // InteractionListener is an inner class of TtSplashLoader, so the superclass constructor
        // must be called on a specific loader instance.
        loader.super(ad, sid);
        this.owner = owner;
    }

    @Override
    public void onAdShow(View v, int type) {
        super.onAdShow(v, type);
        // Size is read when the ad shows. A view that has not been laid out yet reports 0.
        owner.shownWidth = owner.splashView.getWidth();
        owner.shownHeight = owner.splashView.getHeight();
    }

    @Override
    public void onAdClicked(View v, int type) {
        super.onAdClicked(v, type);
        // Read into a local once, so the null check and the call use the same listener.
        final FunSplashAdInteractionListener listener = owner.interactionListener;
        if (listener != null) {
            listener.onAdClicked(sid);
        }
    }
}
