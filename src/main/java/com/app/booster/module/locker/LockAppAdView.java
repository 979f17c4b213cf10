package com.app.booster.module.locker;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad on the app-lock screen. */
public class LockAppAdView extends NetworkDetectResultView {
    public LockAppAdView(Context context) {
        super(context);
    }
}
