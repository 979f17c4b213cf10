/*
 * Wraps a single ad slot: it turns builder settings into a FunAdSlot, loads ads through the
 * factory from FunAdSdk.getAdFactory(), and renders the result as a native, express or full-screen
 * ad inside a caller-supplied container. The caller's AdCallback sits in callbackHolder, which is
 * emptied on ON_DESTROY when the context is a LifecycleOwner. Every public load or show first
 * passes isConfigEnabled, and a refusal reaches the caller as onLoadFailed. load() only loads and
 * notifies; show() and the auto-refresh path attach a RefreshAdCallback, so that LoadListener's
 * success leads into showAdNative. buildSlot must run before any load, and Builder.build does
 * this.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdEventReporter;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.AdSupplier;
import app.core.CallbackHolder;
import app.core.ChannelConfig;
import app.core.ChannelShowListener;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StringDecoder;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class FLAdLoader {
    /**
     * Event names handed to AdEventReporter; tryShowAd uses EVENT_SHOW, EVENT_NOT_READY and
     * EVENT_ACTIVITY_INVALID when it reports a show attempt or why one failed.
     */
    public static final String EVENT_NOT_READY = StringDecoder.decode("");
    public static final String EVENT_SHOW = StringDecoder.decode("");
    public static final String EVENT_LOAD = StringDecoder.decode("");
    public static final String EVENT_REFRESH = StringDecoder.decode("");
    public static final String EVENT_ACTIVITY_INVALID = StringDecoder.decode("");
    private static final String TAG = FLAdLoader.class.getSimpleName();
    private final String slotId;
    private final String scene;
    private FunAdSlot adSlot;
    /**
     * Stays 1 unless Builder received a positive count.
     */
    private int adCount = 1;
    /**
     * -1 means unset: buildSlot passes a width or height to the slot only when it is 0 or more,
     * and it treats the value as dp.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;
    /**
     * load() hands this same holder to its LoadListener, so a callback set after load() but before
     * the result still gets it, and clearing the holder silences results that arrive later.
     */
    private CallbackHolder<AdCallback> callbackHolder = new CallbackHolder<>(null);

    private Context context;
    private final String channel;

    /**
     * adSlot stays null until buildSlot runs, so a loader built with this constructor must call
     * buildSlot before load or show.
     */
    public FLAdLoader(Context context, String slotId, String scene, String channel) {
        this.context = context;
        this.slotId = slotId;
        this.scene = scene;
        this.channel = channel;
        registerLifecycle();
    }

    private void registerLifecycle() {
        // Only a LifecycleOwner context gets the observer; with any other context the callback is
        // never cleared automatically.
        if(context instanceof LifecycleOwner){
            ((LifecycleOwner) context).getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * An inner class, so onDestroy can reach the enclosing loader's holder.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        private MyLifecycleObserver() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // After this, LoadListeners that share the holder and every RefreshAdCallback, which
            // reads the outer holder, find no callback and stay silent.
            clearCallback();
        }
    }

    // Checks the risk policy of the channel, or of the slot when no channel is set.
    private boolean isConfigEnabled(boolean needLog) {
        // The channel takes precedence: when both channel and slotId are set, only the channel's
        // risk level is looked up and the slot's placement entry is ignored.
        if(channel != null){
            AdPlacements.RiskLevel riskConfig = ChannelConfig.channels.get(channel);

            // A null policy counts as allowed, so a channel or slot with no risk entry passes.
            PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(riskConfig);
            if (policy != null && !policy.checkShow()) {
                AdEventReporter
                        .reportFailure(
                                slotId,
                                StringDecoder.decode(""),
                                scene,
                                StringDecoder.decode(""),
                                needLog,
                                0);
                // The refusal is reported before returning, and needLog is passed through so
                // callers can choose whether it is logged.
                return false;
            }
        }else if(slotId != null){
            AdPlacements.RiskLevel riskConfig = AdPlacements.placements.get(slotId);
            PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(riskConfig);
            if (policy != null && !policy.checkShow()) {
                AdEventReporter
                        .reportFailure(
                                slotId,
                                StringDecoder.decode(""),
                                scene,
                                StringDecoder.decode(""),
                                needLog,
                                0);
                return false;
            }
        }else {
            // With neither a channel nor a slotId the answer is false and nothing is reported.
            // Builder always requires a slotId, so only the public constructor can reach this.
            return false;
        }
        return true;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Converts the dp sizes with ScreenUtils.dpToPx. For example, setExpressWidth(320) gives a
     * slot whose express width is 320 dp in pixels, while a width left at -1 leaves the width
     * unset. A value of 0 counts as set.
     */
    public void buildSlot() {
        FunAdSlot.Builder slotBuilder = new FunAdSlot.Builder();
        slotBuilder.setSid(slotId);
        if (expressHeight >= 0) {
            slotBuilder.setExpressHeight(
                    ScreenUtils.dpToPx(
                            context,
                            expressHeight));
        }
        if (expressWidth >= 0) {
            slotBuilder.setExpressWidth(
                    ScreenUtils.dpToPx(
                            context,
                            expressWidth));
        }
        slotBuilder.setAdCount(
                adCount);
        adSlot = slotBuilder.build();
    }

    /**
     * Loads without showing. The caller learns of the result through callbackHolder, either
     * onLoaded(false) or onLoadFailed. A policy refusal fails at once with a message built from
     * channel and slotId.
     */
    public void load() {
        if (!isConfigEnabled(true)) {
            final AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        // The load duration that LoadListener reports is measured from this timestamp.
        long start = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(
                context,
                adSlot,
                new LoadListener(
                        callbackHolder,
                        scene,
                        start));
    }

    /**
     * Loads and then shows. The result goes to a RefreshAdCallback in a holder of its own, which
     * forwards load events to the caller's callback and calls showAdNative into container once
     * loading succeeds.
     */
    public void show(Activity activity,
                     ViewGroup container,
                     AdRenderView showCallback) {
        if (!isConfigEnabled(true)) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        long start = System.currentTimeMillis();
        RefreshAdCallback refreshAdCallback = new RefreshAdCallback(activity, container, showCallback);

        FunAdSdk.getAdFactory().loadAd(
                context,
                adSlot,
                new LoadListener(new CallbackHolder<AdCallback>(refreshAdCallback),
                scene, start));
    }

    /**
     * Loads nothing right away. It puts an AutoRefreshRenderAdView into container and loads a new
     * ad each time that view's refresh listener fires. The policy argument goes only to the view
     * and is separate from the isConfigEnabled check above.
     */
    public void showAutoRefresh(Activity activity,
                                ViewGroup container,
                                AdSupplier<AdRenderView> factory,
                                PlacementConfigs.RiskPolicy policy) {
        if (!isConfigEnabled(true)) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        long start = System.currentTimeMillis();
        // Any earlier content of the container is dropped, so the refresh view becomes its only
        // child.
        AutoRefreshRenderAdView refreshView = new AutoRefreshRenderAdView(activity);
        container.removeAllViews();
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        // A child with a non-zero LinearLayout weight gets its size from the parent, so the
        // refresh view fills it; otherwise the refresh view takes the height of its content.
        if (containerParams instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) containerParams).weight != 0) {
            container.addView(refreshView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(refreshView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshView.bind(activity, policy);
        // Each refresh asks the factory for a new AdRenderView, so the render views of different
        // refreshes are not reused.
        refreshView.setOnRefreshListener(() -> {
            // start is captured once when showAutoRefresh runs, so every refresh reports its load
            // duration from that first moment, not from the refresh itself.
            loadRefreshAd(
                    activity,
                    refreshView,
                    factory,
                    start);
        });
    }

    /**
     * Replaces the callback in the shared holder, so pending load() listeners and
     * RefreshAdCallbacks see the new one.
     */
    public void setCallback(AdCallback callback) {
        callbackHolder.set(callback);
    }

    /**
     * Runs no policy check of its own; the only check happens once in showAutoRefresh.
     */
    private void loadRefreshAd(Activity activity, AutoRefreshRenderAdView refreshView, AdSupplier<AdRenderView> supplier, long start) {
        RefreshAdCallback refreshAdCallback = new RefreshAdCallback(activity, refreshView, supplier.call());
        FunAdSdk.getAdFactory().loadAd(
                context,
                adSlot,
                new LoadListener(new CallbackHolder<AdCallback>(refreshAdCallback),
                        scene,
                        start));
    }

    /**
     * Tries FunNativeAd2 first. With native info it renders through NativeShowCallback and a
     * ChannelShowListener. Without native info it shows an EXPRESS type through
     * ExpressShowCallback and fails any other type. If no FunNativeAd2 exists it falls back to
     * FunNativeAd shown full screen. adCallback may be null, and then failures pass silently.
     */
    private void showAdNative(Activity activity,
                              ViewGroup container,
                              AdRenderView showCallback,
                              AdCallback adCallback) {
        final FunNativeAd2 nativeAd2 =
                FunAdSdk.getAdFactory().getNativeAd2(
                        context,
                        slotId);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds nativeAds = nativeInfo.getChannelNativeAds();
                ChannelShowListener showListener = new ChannelShowListener(
                        context,
                        nativeAds,
                        scene,
                        new InteractionListener(adCallback, scene));
                nativeAd2.show(activity,
                        new AdRenderView.NativeShowCallback(nativeAd2,
                                activity,
                                container,
                                showCallback),
                        slotId,
                        showListener);
            } else {
                // An ad without native info can only be shown when it is an express ad, which
                // renders itself into container.
                if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                    nativeAd2.show(activity,
                            new AdRenderView.ExpressShowCallback(nativeAd2,
                                    container),
                            slotId,
                            new InteractionListener(adCallback, scene));
                } else {
                    if (adCallback != null) {
                        adCallback.onShowFailed(new AdError(StringDecoder.decode("")));
                    }
                }
            }
        } else {
            // The fallback path, reached only when getNativeAd2 returned null.
            final FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(
                    context,
                    slotId);
            if (nativeAd != null) {
                ChannelNativeAds nativeAds = nativeAd.getChannelNativeAds();
                ChannelShowListener showListener = new ChannelShowListener(
                        context,
                        nativeAds,
                        scene,
                        new InteractionListener(adCallback, scene));

                FunAdSdk.getAdFactory().showAd(activity,
                        slotId,
                        showListener,
                        new AdRenderView.FullScreenShowCallback(activity,
                                container,
                                showCallback));
            } else {
                if (adCallback != null) {
                    adCallback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    /**
     * Passes needLog as false, unlike the public entry points. The activity is checked before the
     * ad's readiness, so a dead activity is reported as EVENT_ACTIVITY_INVALID even if an ad is
     * ready.
     */
    private void tryShowAd(Activity activity, ViewGroup container, AdRenderView showCallback) {
        if (!isConfigEnabled(false)) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onShowFailed(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        AdCallback adCallback = callbackHolder.get();
        if (activity != null &&
                !activity.isFinishing() &&
                !activity.isDestroyed()) {
            // Showing goes ahead only for an ad the factory already holds; this method never
            // starts a load.
            if (FunAdSdk.getAdFactory().isAdReady(slotId)) {
                AdEventReporter.reportEvent(slotId, scene, EVENT_SHOW, false);
                showAdNative(activity, container, showCallback, adCallback);
            } else {
                AdEventReporter.reportEventFailed(slotId, EVENT_NOT_READY, scene, EVENT_SHOW, false, 0);
                if (adCallback != null) {
                    adCallback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        } else {
            AdEventReporter.reportEventFailed(slotId, EVENT_ACTIVITY_INVALID, scene, EVENT_SHOW, false, 0);
            if (adCallback != null) {
                adCallback.onShowFailed(new AdError(StringDecoder.decode("")));
            }
        }
    }

    /**
     * Keeps the activity only through a WeakReference, so a slow load does not keep a closed
     * screen alive. The container and render view are held strongly.
     */
    public class RefreshAdCallback extends AdCallback {
        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public AdRenderView showCallback;

        public RefreshAdCallback(Activity activity,
                                 ViewGroup container,
                                 AdRenderView showCallback) {
            activityRef = new WeakReference<Activity>(activity);
            this.container = container;
            this.showCallback = showCallback;
        }

        @Override
        public void onLoadFailed(AdError errorMsg) {
            // Reads the outer holder when the result arrives, not when this object is created, so
            // a callback cleared on destroy gets nothing.
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoadFailed(errorMsg);
            }
        }

        @Override
        public void onLoaded(boolean isCache) {
            AdCallback callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoaded(true);
            }
            // The activity may have been collected or may be finishing by the time loading ends;
            // then the caller gets onShowFailed instead of a render.
            Activity activity = activityRef.get();
            if (activity != null &&
                    !activity.isFinishing() &&
                    !activity.isDestroyed()) {
                // Passes the callback read above, so the show's InteractionListener keeps that
                // instance even if the holder changes later.
                showAdNative(activity, container, showCallback, callback);
            } else {
                if (callback != null) {
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * slotId and scene are required. Width and height default to -1, meaning unset, and adCount to
     * 0, which leaves the loader at 1; setAdCount(0) or setAdCount(-2) both give 1.
     */
    public static class Builder {
        private Context context;
        private String slotId;
        private String scene;
        private String channel;
        private int expressWidth = -1;
        private int expressHeight = -1;
        private int adCount;

        public Builder(Context context) {
            this.context = context;
        }

        public FLAdLoader build() {
            // A missing slotId or scene throws NullPointerException here, before any loader or
            // lifecycle observer is created.
            Objects.requireNonNull(slotId, StringDecoder.decode(""));
            Objects.requireNonNull(scene, StringDecoder.decode(""));
            FLAdLoader flLoader = new FLAdLoader(context,
                    slotId,
                    scene,
                    channel);
            if (expressWidth >= 0) {
                flLoader.expressWidth = expressWidth;
            }
            if (expressHeight >= 0) {
                flLoader.expressHeight = expressHeight;
            }
            if (adCount > 0) {
                flLoader.adCount = adCount;
            }
            // Runs after the sizes and count are copied, so the slot reflects them.
            flLoader.buildSlot();
            return flLoader;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.expressHeight = height;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }
    }

    /**
     * Stores a holder rather than a callback, so it reads whichever callback is current when the
     * SDK reports.
     */
    public static class LoadListener implements FunAdLoadListener {
        private final CallbackHolder<AdCallback> callback;
        private String scene;
        private long startTime;

        public LoadListener(CallbackHolder<AdCallback> callback, String scene, long start) {
            this.callback = callback;
            this.scene = scene;
            startTime = start;
        }

        @Override
        public void onAdLoaded(String sid) {
            // Milliseconds since the request started; a request started at 1000 that finishes at
            // 1350 reports 350.
            long loadDuration = System.currentTimeMillis() - startTime;
            AdEventReporter.reportLoadSuccess(sid, scene, StringDecoder.decode(""), false, false, 0, loadDuration);
            AdCallback adCallback = callback.get();
            if (adCallback != null) {
                // Passes false for isCache on every success reported through this listener.
                adCallback.onLoaded(false);
            }
        }

        @Override
        public void onError(String sid) {
            AdEventReporter
                    .reportFailure(
                            sid,
                            StringDecoder.decode(""),
                            scene,
                            StringDecoder.decode(""),
                            false,
                            0);
            AdCallback adCallback = callback.get();
            if (adCallback != null) {
                // The error message is just the slot id the SDK reported.
                adCallback.onLoadFailed(new AdError(sid));
            }
        }
    }

    /**
     * Unlike LoadListener, holds the callback itself, captured when the show began, so clearing
     * callbackHolder later does not stop these events.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final AdCallback callback;
        private String scene;

        public InteractionListener(AdCallback callback, String scene) {
            this.callback = callback;
            this.scene = scene;
        }

        @Override
        public void onAdClicked(String sid, String adType, String extra) {
            // Every click is reported first and then forwarded, whether or not a callback is
            // present.
            AdEventReporter.reportClick(sid, scene, StringDecoder.decode(""));
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose(String sid) {
            // Closing is only forwarded; nothing is reported.
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onAdError(String sid) {
            // A show-time error is reported as a failed event and reaches the caller as
            // onShowFailed, not onLoadFailed.
            AdEventReporter.reportEventFailed(sid,
                    StringDecoder.decode(""),
                    scene,
                    StringDecoder.decode(""),
                    false,
                    0);
            if (callback != null) {
                callback.onShowFailed(new AdError(sid));
            }
        }

        @Override
        public void onAdShow(String sid, String adType, String extra) {
            // An impression is reported before onShow is forwarded.
            AdEventReporter.reportShow(sid, scene, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onRewardedVideo(String sid) {
            // Rewards are only forwarded and never reported.
            if (callback != null) {
                callback.onRewarded();
            }
        }
    }
}
