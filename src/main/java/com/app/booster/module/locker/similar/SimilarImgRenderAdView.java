package com.app.booster.module.locker.similar;

import android.content.Context;

import com.app.booster.view.BaseNativeAdView;

/** The native ad on the similar-photos screen. */
public class SimilarImgRenderAdView extends BaseNativeAdView {
    public SimilarImgRenderAdView(Context context) {
        super(context);
    }
}
