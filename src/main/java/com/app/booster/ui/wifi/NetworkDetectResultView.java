/*
 * A ConstraintLayout that inflates a native-ad layout into itself and hands its child views to
 * ad-loading code through the NativeAdContainer getters. All child references are looked up once
 * in initViews, which every constructor calls, and the getters just return them. onLayout keeps
 * the media container at a 16:9 ratio of its width.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;

import app.core.NativeAdContainer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NetworkDetectResultView extends ConstraintLayout implements NativeAdContainer {


    private TextView titleView;
    private TextView descriptionView;
    private TextView callToActionView;
    private ImageView iconView;
    private ImageView sdkLogoView;
    private ViewFlipper imagesFlipper;
    private FrameLayout videoContainerView;
    private FrameLayout mediaContainerView;

    public NetworkDetectResultView(Context context) {
        super(context);
        initViews(context);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating through a ContextThemeWrapper with the AppCompat light theme lets the layout
        // resolve AppCompat attributes even when the host context uses another theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light));
        // Attaching to this view makes the inflated children part of it, so the findViewById calls
        // below search them.
        inflater.inflate(R.layout.layout_network_result_ad, this, true);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.desc);

        iconView = findViewById(R.id.icon);
        imagesFlipper = findViewById(R.id.images);
        sdkLogoView = findViewById(R.id.ad_logo);
        videoContainerView = findViewById(R.id.video_container);
        callToActionView = findViewById(R.id.interaction);
        mediaContainerView = findViewById(R.id.ad_media_layout);
    }


    @Override
    public int getAdLayoutId() {
        // Reports the same layout that initViews already inflated into this view.
        return R.layout.layout_network_result_ad;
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
        return imagesFlipper;
    }

    @Override
    public ImageView getSdkLogoView() {
        return sdkLogoView;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainerView;
    }

    @Override
    public TextView getCallToActionView() {
        return callToActionView;
    }

    @Override
    public List<View> getClickViews() {
        // Returns a fixed-size list from Arrays.asList, so callers cannot add or remove entries.
        return Arrays.asList(iconView, videoContainerView, callToActionView);
    }

    /**
     * Only the call-to-action view is reported as a creative view; this method is not one of the
     * NativeAdContainer overrides.
     */
    public List<View> getCreativeViews() {
        return Collections.singletonList((View) callToActionView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keep the media area at a 16:9 aspect ratio
        if (mediaContainerView.getMeasuredWidth() > 0) {
            ViewGroup.LayoutParams layoutParams = mediaContainerView.getLayoutParams();
            // Height is derived from the current width with integer arithmetic, e.g. a width of
            // 320 px gives 320 * 9 / 16 = 180 px; the measured-width check skips the pass before
            // the container has a size.
            layoutParams.height = mediaContainerView.getWidth() * 9 / 16;
            mediaContainerView.setLayoutParams(layoutParams);
        }
    }
}
