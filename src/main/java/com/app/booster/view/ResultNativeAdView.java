package com.app.booster.view;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad under a result list (app manager, hot news). */
public class ResultNativeAdView extends NetworkDetectResultView {
    public ResultNativeAdView(Context context) {
        super(context);
    }
}
