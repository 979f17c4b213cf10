package com.app.booster.view;

import android.content.Context;

/** The native ad under a result list (app manager, hot news). */
public class ResultNativeAdView extends BaseNativeAdView {
    public ResultNativeAdView(Context context) {
        super(context);
    }
}
