package com.app.booster.view;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad on the antivirus result screen. */
public class ExpressNativeAdView extends NetworkDetectResultView {
    public ExpressNativeAdView(Context context) {
        super(context);
    }
}
