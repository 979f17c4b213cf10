package app.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeShowCallback;

import java.lang.ref.WeakReference;

/**
 * The screen's own view that a native ad is drawn into, and the show callbacks that FLAdLoader and
 * SyncFLAdLoader hand the ad SDK together with the container the ad goes to.
 */
public class AdRenderView {

    public AdRenderView(NativeAdContainer adView) {
    }

    /** A self-rendered native ad: drawn into the render view, which goes into the container. */
    public static class NativeShowCallback implements FunNativeShowCallback {
        public final FunNativeAd2 nativeAd;
        public final WeakReference<Activity> activityRef;
        public final ViewGroup container;
        public final AdRenderView renderView;

        public NativeShowCallback(FunNativeAd2 nativeAd, Activity activity, ViewGroup container, AdRenderView renderView) {
            this.nativeAd = nativeAd;
            this.activityRef = new WeakReference<>(activity);
            this.container = container;
            this.renderView = renderView;
        }
    }

    /** An express ad: the SDK draws it itself into the container. */
    public static class ExpressShowCallback implements FunNativeShowCallback {
        public final FunNativeAd2 nativeAd;
        public final ViewGroup container;

        public ExpressShowCallback(FunNativeAd2 nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }
    }

    /** An ad that the factory shows, drawn into the render view in the container. */
    public static class FullScreenShowCallback implements FunNativeShowCallback {
        public final WeakReference<Activity> activityRef;
        public final ViewGroup container;
        public final AdRenderView renderView;

        public FullScreenShowCallback(Activity activity, ViewGroup container, AdRenderView renderView) {
            this.activityRef = new WeakReference<>(activity);
            this.container = container;
            this.renderView = renderView;
        }
    }
}
