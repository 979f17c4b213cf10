package com.app.booster.view;

import android.content.Context;

/** The native ad in the main screen's exit dialog. */
public class ExitDialogNativeAdView extends BaseNativeAdView {
    public ExitDialogNativeAdView(Context context) {
        super(context);
    }
}
