package com.app.booster.view.render;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad on the Wi-Fi test result. */
public class WifiTestResultAdView extends NetworkDetectResultView {
    public WifiTestResultAdView(Context context) {
        super(context);
    }
}
