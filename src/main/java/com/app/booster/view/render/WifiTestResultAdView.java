package com.app.booster.view.render;

import android.content.Context;

import com.app.booster.view.BaseNativeAdView;

/** The native ad on the Wi-Fi test result. */
public class WifiTestResultAdView extends BaseNativeAdView {
    public WifiTestResultAdView(Context context) {
        super(context);
    }
}
