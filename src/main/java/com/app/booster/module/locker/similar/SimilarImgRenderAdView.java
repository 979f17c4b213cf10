/*
 * Exposes the views of its binding through the NativeAdContainer getters, so an ad renderer can
 * fill title, description, icon, image flipper, logo, video area and button without knowing the
 * layout. The binding is inflated once in the constructor, so every getter returns the same view
 * objects for the view's life.
 */
package com.app.booster.module.locker.similar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.core.ImgRenderAdViewBinding;
import app.core.NativeAdContainer;

import com.app.booster.R;

import java.util.Arrays;
import java.util.List;

/** The native ad on the similar-photos screen, drawn from its view binding. */
public class SimilarImgRenderAdView extends LinearLayout implements NativeAdContainer {
    private final ImgRenderAdViewBinding binding;

    public SimilarImgRenderAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Created once here; each getter below only returns one of its fields.
        binding = ImgRenderAdViewBinding.inflate(LayoutInflater.from(context), this);
    }

    @Override
    public int getAdLayoutId() {
        // The views handed out come from the binding, not from inflating this id here.
        return R.layout.similar_img_render_ad_view;
    }

    @Override
    public ViewGroup getAdRootView() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        return binding.titleText;
    }

    @Override
    public TextView getDescriptionView() {
        return binding.descText;
    }

    @Override
    public ImageView getIconView() {
        return binding.iconView;
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return binding.images;
    }

    @Override
    public ImageView getSdkLogoView() {
        return binding.adLogo;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return binding.videoContainer;
    }

    @Override
    public TextView getCallToActionView() {
        return binding.button;
    }

    @Override
    public List<View> getClickViews() {
        // Clicks on the header, media area and button go to the ad; Arrays.asList gives a
        // fixed-size list, so callers cannot add to it.
        return Arrays.asList(binding.adHeader, binding.adMediaLayout, binding.button);
    }
}
