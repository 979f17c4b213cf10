package com.app.booster.view;

import android.content.Context;

/** The native ad on the antivirus result screen. */
public class ExpressNativeAdView extends BaseNativeAdView {
    public ExpressNativeAdView(Context context) {
        super(context);
    }
}
