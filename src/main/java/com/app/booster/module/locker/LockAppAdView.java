package com.app.booster.module.locker;

import android.content.Context;

import com.app.booster.view.BaseNativeAdView;

/** The native ad on the app-lock screen. */
public class LockAppAdView extends BaseNativeAdView {
    public LockAppAdView(Context context) {
        super(context);
    }
}
