/*
 * Loads and shows ads for one placement through the ad SDK factory, gating attempts on a risk
 * policy and reporting each stage to AdEventReporter. A Builder fixes the slot parameters and
 * builds the SDK slot. The loader then loads ahead and shows later with showReadyAd, loads and
 * shows in one step with loadAndShow, or drives repeated loads from an auto-refreshing view. Load
 * results pass through LoadListener and display results through InteractionListener; both forward
 * to the AdCallback kept in a shared CallbackHolder. Failure paths and shows drop the loader from
 * AdTaskManager, and destroying the lifecycle owner clears the callback and detaches the owner.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeInfo;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdEventReporter;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.AdSupplier;
import app.core.AdTask;
import app.core.AdTaskManager;
import app.core.CallbackHolder;
import app.core.ChannelConfig;
import app.core.ChannelShowListener;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class SyncFLAdLoader {
    /**
     * Stage labels passed to AdEventReporter by showReadyAd to mark whether the activity was
     * invalid or the ad was not ready.
     */
    public static final String STAGE_NOT_READY = StringDecoder.decode("");
    public static final String STAGE_SHOW = StringDecoder.decode("");
    public static final String STAGE_LOAD = StringDecoder.decode("");
    public static final String STAGE_ERROR = StringDecoder.decode("");
    public static final String STAGE_INVALID_ACTIVITY = StringDecoder.decode("");
    public static final String TAG = SyncFLAdLoader.class.getSimpleName();
    /**
     * Defaults to one ad; Builder only overrides it with a positive count, so a builder count of 0
     * keeps 1.
     */
    private int adCount = 1;
    /**
     * A negative value means "unset": buildSlot then leaves the height out of the slot. Values are
     * in dp and are converted to pixels when the slot is built.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;
    /**
     * Null until buildSlot runs. loadAd and loadAndShow pass it straight to the SDK, so a loader
     * made with the constructor rather than Builder must call buildSlot first.
     */
    private FunAdSlot adSlot;
    private Context context;
    private final String sid, placementId, configKey;
    private Object extra;

    private final LifecycleOwner lifecycleOwner;

    /**
     * Shared with every LoadListener created by loadAd and read again by ShowCallback. Because
     * callbacks fetch it at event time, setCallback or clearCallback affects load results that are
     * still in flight.
     */
    private final CallbackHolder<AdCallback> callbackHolder = new CallbackHolder<>(null);

    /**
     * Non-static so it can reach the enclosing loader's callbackHolder. loadAndShow installs it as
     * the load listener's callback, so a successful load leads straight into a show. The activity,
     * owner and loader are held weakly so a slow load does not keep a finished screen alive.
     */
    public class ShowCallback extends AdCallback {

        public WeakReference<LifecycleOwner> ownerRef;
        public WeakReference<Activity> activityRef;
        private WeakReference<SyncFLAdLoader> loaderRef;
        public ViewGroup group;
        public AdRenderView adRequest;

        public ShowCallback(Activity activity, LifecycleOwner owner, ViewGroup group, AdRenderView adRequest, SyncFLAdLoader loader) {
            this.ownerRef = new WeakReference<>(owner);
            this.activityRef = new WeakReference<>(activity);
            this.loaderRef = new WeakReference<>(loader);
            this.group = group;
            this.adRequest = adRequest;
        }

        @Override
        public void onLoadFailed(AdError adError) {
            // loaderRef.get() may already be null if the loader was collected; the null is passed
            // to the task manager unchanged.
            AdTaskManager.getInstance().remove(loaderRef.get());
            AdCallback callback = callbackHolder.get();
            if (callback != null) callback.onLoadFailed(adError);
        }

        @Override
        public void onLoaded(boolean cache) {
            LifecycleOwner owner = ownerRef.get();
            Activity activity = activityRef.get();
            AdCallback callback = callbackHolder.get();
            // The user callback hears about the load before the show is attempted, and always with
            // the cache flag set to true.
            if (callback != null) callback.onLoaded(true);
            // Shows only while the activity still exists and the owner is at least STARTED. A load
            // that completes after the screen is stopped or gone becomes a show failure instead.
            if (activity != null && owner != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showNativeAd(activity, group, adRequest, callback, loaderRef.get());
            } else {
                AdTaskManager.getInstance().remove(loaderRef.get());
                if (callback != null) {
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }
        }

    }

    public SyncFLAdLoader(Context context, LifecycleOwner owner, String sid, String placementId, String configKey) {
        this.context = context;
        this.lifecycleOwner = owner;
        this.sid = sid;
        this.placementId = placementId;
        this.configKey = configKey;
        // Registration happens at construction, so the observer is attached before any load
        // starts. A null owner, possible only through the direct constructor, skips it.
        registerLifecycleObserver();
    }

    private void registerLifecycleObserver() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    private void clearCallback() {
        callbackHolder.set(null);
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public String getSid() {
        return sid;
    }

    public String getPlacementId() {
        return placementId;
    }

    public class MyLifecycleObserver implements LifecycleObserver {
        private MyLifecycleObserver() {}

        /**
         * Clearing the callback first means SDK events that arrive after destruction find no
         * callback to call into the dead screen.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            clearCallback();
            AdTaskManager.getInstance().detach(lifecycleOwner);
        }
    }

    /**
     * A configured channel key takes precedence over the sid for looking up the policy. A missing
     * policy allows the ad. A failing checkShow is reported and denied. When both configKey and
     * sid are null, the method returns false without reporting.
     */
    private boolean isAdAllowed(boolean recordReport) {
        if (configKey != null) {
            PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(ChannelConfig.channels.get(configKey));
            if (policy == null || policy.checkShow()) return true;
            AdEventReporter.reportFailure(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), recordReport, 0);
            return false;
        } else {
            if (sid != null) {
                PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.placements.get(sid));
                if (policy == null || policy.checkShow()) return true;
                AdEventReporter.reportFailure(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), recordReport, 0);
                return false;
            }
        }
        return false;
    }

    /**
     * The supplier is called on every refresh, so each scheduled task gets a fresh render view
     * paired with the same activity and refresh view.
     */
    private void scheduleTask(AdSupplier supplier, Activity activity, AutoRefreshRenderAdView view) {
        AdTask task = new AdTask(this, activity, view, (AdRenderView) supplier.call());
        AdTaskManager.getInstance().enqueue(task);
        if (AdTaskManager.getInstance().hasPending()) AdTaskManager.getInstance().remove(this);
    }

    /**
     * The release flag decides whether a successful load already drops the loader from
     * AdTaskManager. loadAd passes true; loadAndShow passes false, so the task stays registered
     * until the show succeeds or fails.
     */
    public static class LoadListener implements FunAdLoadListener {
        public LoadListener(SyncFLAdLoader loader, CallbackHolder<AdCallback> holder, String placementId, long startTime, boolean release) {
            this.callbackHolder = holder;
            this.placementId = placementId;
            this.startTime = startTime;
            this.releaseOnLoad = release;
            this.loaderRef = new WeakReference<>(loader);
        }

        private boolean releaseOnLoad;
        private final CallbackHolder<AdCallback> callbackHolder;
        private String placementId;
        private long startTime;
        private WeakReference<SyncFLAdLoader> loaderRef;

        @Override
        public void onAdLoaded(String sid) {
            // Load latency in milliseconds measured from the moment loadAd or loadAndShow was
            // called. For example, a start of 1000 and a callback at 1450 report 450.
            long delta = System.currentTimeMillis() - startTime;
            AdCallback callback = callbackHolder.get();
            if (releaseOnLoad) AdTaskManager.getInstance().remove(loaderRef.get());
            AdEventReporter.reportLoaded(sid, placementId, StringDecoder.decode(""), false, false, 0, delta);
            if (callback != null) callback.onLoaded(false);
        }

        @Override
        public void onError(String sid) {
            System.currentTimeMillis();
            AdTaskManager.getInstance().remove(loaderRef.get());
            AdEventReporter.reportFailure(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);
            AdCallback callback = callbackHolder.get();
            if (callback != null) callback.onLoadFailed(new AdError(sid));
        }
    }

    public static class Builder {
        private Context context;
        /**
         * -1 marks width and height as unset, so 0 is a real size that build applies. For example,
         * setExpressWidth(0) yields a slot width of dpToPx(0).
         */
        private int adCount, expressWidth = -1, expressHeight = -1;
        private String sid, placementId, key;
        private LifecycleOwner owner;
        private Object extra;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The sid, placement id and lifecycle owner are mandatory and throw NullPointerException
         * if absent. The key is optional: without it isAdAllowed looks the policy up by sid.
         * buildSlot runs last so the slot sees the overridden sizes and count.
         */
        public SyncFLAdLoader build() {
            Objects.requireNonNull(sid, StringDecoder.decode(""));
            Objects.requireNonNull(placementId, StringDecoder.decode(""));
            Objects.requireNonNull(owner, StringDecoder.decode(""));
            SyncFLAdLoader loader = new SyncFLAdLoader(context, owner, sid, placementId, key);
            loader.extra = extra;
            if (expressWidth >= 0) loader.expressWidth = expressWidth;
            if (expressHeight >= 0) loader.expressHeight = expressHeight;
            if (adCount > 0) loader.adCount = adCount;
            loader.buildSlot();
            return loader;
        }

        public LifecycleOwner getLifecycleOwner() {
            return owner;
        }

        public Builder setAdCount(int value) {
            this.adCount = value;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public Builder setSid(String value) {
            this.sid = value;
            return this;
        }

        public Builder setPlacementId(String value) {
            this.placementId = value;
            return this;
        }
    }

    /**
     * Holds the callback strongly, captured when the show starts, so a later setCallback does not
     * redirect events of a show already in progress.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final AdCallback callback;
        private final String placementId;
        private final Object extra;
        private WeakReference<SyncFLAdLoader> loaderRef;

        public InteractionListener(AdCallback callback, String placementId, Object extra, SyncFLAdLoader loader) {
            this.callback = callback;
            this.placementId = placementId;
            this.extra = extra;
            this.loaderRef = new WeakReference<>(loader);
        }


        @Override
        public void onAdShow(String sid, String adType, String extra) {
            // A successful display ends the loader's task, as does a display error; close, click
            // and reward leave the task manager untouched.
            AdTaskManager.getInstance().remove(loaderRef.get());
            AdEventReporter.reportShow(sid, this.placementId, StringDecoder.decode(""), false, 0);
            if (callback != null) callback.onShow();
        }

        @Override
        public void onAdError(String sid) {
            AdTaskManager.getInstance().remove(loaderRef.get());
            AdEventReporter.reportError(sid, StringDecoder.decode(""), placementId, StringDecoder.decode(""), false, 0);
            if (callback != null) callback.onShowFailed(new AdError(sid));
        }

        @Override
        public void onAdClose(String sid) {
            if (callback != null) callback.onClose();
        }

        @Override
        public void onAdClicked(String sid, String adType, String extra) {
            AdEventReporter.reportClick(sid, this.placementId, StringDecoder.decode(""));
            if (callback != null) callback.onClick();
        }

        @Override
        public void onRewardedVideo(String sid) {
            if (callback != null) callback.onRewarded();
        }
    }

    /**
     * Builds an immutable SDK slot from the current fields, so later changes to size or count take
     * effect only after another call.
     */
    public void buildSlot() {
        FunAdSlot.Builder slotBuilder = new FunAdSlot.Builder().setSid(sid);
        if (expressHeight >= 0)
            slotBuilder.setExpressHeight(ScreenUtils.dpToPx(context, expressHeight));
        if (expressWidth >= 0)
            slotBuilder.setExpressWidth(ScreenUtils.dpToPx(context, expressWidth));
        slotBuilder.setAdCount(adCount);
        this.adSlot = slotBuilder.build();
    }

    public void loadAd() {
        long start = System.currentTimeMillis();
        // Uses the shared holder and releases the task on success, so this is a preload whose
        // result is shown later through showReadyAd.
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new SyncFLAdLoader.LoadListener(this, callbackHolder, placementId, start, true));
    }

    /**
     * Only enqueues a task when the policy allows it. A denied request reports through the
     * callback but never touches the task manager.
     */
    public void queueLoad() {
        if (isAdAllowed(true)) {
            AdTask task = new AdTask(this);
            AdTaskManager.getInstance().enqueue(task);
            if (AdTaskManager.getInstance().hasPending()) AdTaskManager.getInstance().remove(this);

        } else {
            AdCallback callback = callbackHolder.get();
            if (callback != null)
                callback.onLoadFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + sid));
        }
    }

    public void loadAndShow(Activity activity, ViewGroup group, AdRenderView adRequest) {
        long start = System.currentTimeMillis();
        // A fresh holder wraps a ShowCallback, so the load listener triggers the show. The user
        // callback is reached indirectly, through the loader's own holder inside ShowCallback.
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new SyncFLAdLoader.LoadListener(this, new CallbackHolder<>(new ShowCallback(activity, lifecycleOwner, group, adRequest, this)), placementId, start, false));
    }

    public void notifyFailure(AdError error) {
        AdTaskManager.getInstance().remove(this);
        AdCallback callback = callbackHolder.get();
        if (callback != null) callback.onLoadFailed(error);
    }

    /**
     * Tries the newer native ad object first. With native info it renders through
     * NativeShowCallback behind a ChannelShowListener. Without info it renders only express ads,
     * and any other type fails. If no such object exists, it falls back to the older native ad and
     * a full-screen show. A missing ad fails and removes the loader's task.
     */
    private void showNativeAd(Activity activity, ViewGroup group, AdRenderView adRequest, AdCallback callback, SyncFLAdLoader loader) {
        com.fun.ad.sdk.FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(context, sid);
        if (nativeAd2 != null) {
            FunNativeInfo info = nativeAd2.getNativeInfo();
            if (info != null) {
                ChannelNativeAds ads = info.getChannelNativeAds();
                // ChannelShowListener wraps the InteractionListener, so display events still reach
                // reporting and the user callback.
                ChannelShowListener showListener = new ChannelShowListener(context, ads, placementId, new InteractionListener(callback, placementId, extra, loader));
                AdRenderView.NativeShowCallback showCallback = new AdRenderView.NativeShowCallback(nativeAd2, activity, group, adRequest);
                nativeAd2.show(activity, showCallback, sid, showListener);
            } else {
                if (nativeAd2.getNativeType() == com.fun.ad.sdk.FunNativeAd2.NativeType.EXPRESS) {
                    AdRenderView.ExpressShowCallback showCallback = new AdRenderView.ExpressShowCallback(nativeAd2, group);
                    // The express path passes the InteractionListener directly, without the
                    // channel wrapper.
                    nativeAd2.show(activity, showCallback, sid, new InteractionListener(callback, placementId, extra, loader));
                } else {
                    AdTaskManager.getInstance().remove(loader);
                    if (callback != null)
                        callback.onShowFailed(new AdError(StringDecoder.decode("")));
                }
            }

        } else {
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, sid);
            if (nativeAd != null) {
                ChannelNativeAds ads = nativeAd.getChannelNativeAds();
                ChannelShowListener showListener = new ChannelShowListener(context, ads, placementId, new InteractionListener(callback, placementId, extra, loader));
                AdRenderView.FullScreenShowCallback showCallback = new AdRenderView.FullScreenShowCallback(activity, group, adRequest);
                FunAdSdk.getAdFactory().showAd(activity, sid, showListener, showCallback);
            } else {
                AdTaskManager.getInstance().remove(loader);
                if (callback != null)
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
            }

        }

    }

    @Override
    public String toString() {
        // Includes the identity hash in hexadecimal so different loaders with the same sid can be
        // told apart in logs.
        return SyncFLAdLoader.class.getSimpleName() + StringDecoder.decode("") + Integer.toString(hashCode(), 16) + StringDecoder.decode("") + sid + '\'' + StringDecoder.decode("") + placementId + '\'' + StringDecoder.decode("") + adCount + StringDecoder.decode("") + expressHeight + StringDecoder.decode("") + expressWidth + StringDecoder.decode("") + extra + '}';
    }

    /**
     * The riskPolicy argument goes only to the refresh view; the initial allow check still uses
     * the policy looked up by isAdAllowed. Existing children of the group are removed and replaced
     * by a full-width refresh view.
     */
    public void showAutoRefresh(Activity activity, ViewGroup group, AdSupplier<AdRenderView> supplier, PlacementConfigs.RiskPolicy riskPolicy) {
        if (isAdAllowed(true)) {

            AutoRefreshRenderAdView view = new AutoRefreshRenderAdView(activity);
            group.removeAllViews();
            group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.bind(activity, riskPolicy);
            // Each refresh the view triggers schedules a new load task rather than showing
            // directly.
            view.setOnRefreshListener(() -> {
                scheduleTask(supplier, activity, view);
            });
        } else {
            AdCallback callback = callbackHolder.get();
            if (callback != null)
                callback.onLoadFailed(new AdError(StringDecoder.decode("") + configKey + StringDecoder.decode("") + sid));
        }
    }

    public void setCallback(AdCallback callback) {
        this.callbackHolder.set(callback);
    }

    /**
     * Expects an ad already loaded for this sid, for example by loadAd. A finishing, destroyed or
     * null activity, or an ad that is not ready, reports an error, removes the task and fails the
     * show without loading.
     */
    public void showReadyAd(Activity activity, ViewGroup group, AdRenderView renderView) {
        AdCallback callback = callbackHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdTaskManager.getInstance().remove(this);
            AdEventReporter.reportError(sid, STAGE_INVALID_ACTIVITY, placementId, STAGE_SHOW, false, 0);
            if (callback != null)
                callback.onShowFailed(new AdError(StringDecoder.decode("")));
        } else {
            if (FunAdSdk.getAdFactory().isAdReady(sid)) {
                AdEventReporter.reportReady(sid, placementId, STAGE_SHOW, false);
                showNativeAd(activity, group, renderView, callback, this);
            } else {
                AdTaskManager.getInstance().remove(this);
                AdEventReporter.reportError(sid, STAGE_NOT_READY, placementId, STAGE_SHOW, false, 0);
                if (callback != null)
                    callback.onShowFailed(new AdError(StringDecoder.decode("")));
            }

        }
    }
}
