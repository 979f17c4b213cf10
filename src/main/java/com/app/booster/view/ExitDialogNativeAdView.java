package com.app.booster.view;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad in the main screen's exit dialog. */
public class ExitDialogNativeAdView extends NetworkDetectResultView {
    public ExitDialogNativeAdView(Context context) {
        super(context);
    }
}
