package app.core;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeShowCallback;
import com.fun.ad.sdk.FunNativeView;

import android.view.View;

import java.util.List;

/** What the feed hands the ad SDK to show a self-rendered native ad: the ad, its views and its frame. */
public class SelfRenderShowCallback implements FunNativeShowCallback {
    public final FunNativeAd2 nativeAd;
    public final List<View> clickViews;
    public final List<View> creativeViews;
    public FunNativeView funNativeView;

    public SelfRenderShowCallback(FunNativeAd2 nativeAd, List<View> clickViews, List<View> creativeViews) {
        this.nativeAd = nativeAd;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public void setFunNativeView(FunNativeView view) {
        this.funNativeView = view;
    }
}
