package com.app.booster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.booster.R;

import java.util.Arrays;
import java.util.List;

import app.core.NativeAdContainer;

/**
 * The native ad at the head of the junk list and the scan screens' result pages.
 */
public class CleanResultNativeAdView extends FrameLayout implements NativeAdContainer {

    public CleanResultNativeAdView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getAdLayoutId(), this, true);
    }

    @Override
    public int getAdLayoutId() {
        return R.layout.view_clean_result_native_ad;
    }

    @Override
    public ViewGroup getAdRootView() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        return findViewById(R.id.ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        return findViewById(R.id.ad_description);
    }

    @Override
    public ImageView getIconView() {
        return findViewById(R.id.ad_icon);
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return findViewById(R.id.ad_images);
    }

    @Override
    public ImageView getSdkLogoView() {
        return findViewById(R.id.ad_logo);
    }

    @Override
    public ViewGroup getVideoContainer() {
        return findViewById(R.id.ad_video);
    }

    @Override
    public TextView getCallToActionView() {
        return findViewById(R.id.ad_action);
    }

    @Override
    public List<View> getClickViews() {
        return Arrays.asList(this, getCallToActionView());
    }
}
