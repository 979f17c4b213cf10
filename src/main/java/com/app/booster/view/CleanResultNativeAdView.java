package com.app.booster.view;

import android.content.Context;

import com.app.booster.ui.wifi.NetworkDetectResultView;

/** The native ad at the head of the junk list and the scan screens' result pages. */
public class CleanResultNativeAdView extends NetworkDetectResultView {
    public CleanResultNativeAdView(Context context) {
        super(context);
    }
}
