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

import app.core.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

/** A screen's native ad view: the layout's parts that a native ad's texts and images go to. */
public class BaseNativeAdView extends FrameLayout implements NativeAdContainer {
    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView iconView;
    private final ViewFlipper imagesLayout;
    private final ImageView sdkLogoView;
    private final ViewGroup videoContainer;
    private final TextView callToActionView;

    public BaseNativeAdView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_native_ad_view, this, true);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.desc);
        iconView = findViewById(R.id.icon);
        imagesLayout = findViewById(R.id.images);
        sdkLogoView = findViewById(R.id.ad_logo);
        videoContainer = findViewById(R.id.video_container);
        callToActionView = findViewById(R.id.interaction);
    }

    @Override
    public int getAdLayoutId() {
        return R.layout.layout_native_ad_view;
    }

    @Override
    public ViewGroup getAdRootView() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return imagesLayout;
    }

    @Override
    public ImageView getSdkLogoView() {
        return sdkLogoView;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    @Override
    public TextView getCallToActionView() {
        return callToActionView;
    }

    @Override
    public List<View> getClickViews() {
        return Arrays.asList(titleView, iconView, videoContainer, callToActionView);
    }
}
