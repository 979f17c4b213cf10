/*
 * Loads and shows ads through the FunAdSdk ad factory and reports each stage (request, load, show,
 * click, error) to AdEventReporter. The request path runs requestAdInternal: canLoadAd gates it, a
 * FunAdSlot is sized for the placement, and the slot is loaded. On success a non-preload Activity
 * request goes straight into showAdInternal. showAdInternal shows an ad the factory already holds
 * ready, wrapping the call context in an AdInteractionCallback, or else starts a reload or reports
 * an error. The callback drives the follow-up work: show counting, CPU-data updates, retry
 * preloads and ending the view's refresh. The static fields lastClickTime, useLegacyLoader and
 * fallbackType are shared by all of these calls.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private long lastLoadTime = 0;
    /**
     * Single shared instance, created lazily by getInstance with double-checked locking.
     */
    private static AdManager instance;
    /**
     * Prefixes that getAdType tests against a placement's configured type string, in the order
     * primary, secondary, alias, last.
     */
    public final static String aliasTypePrefix = StringCipher.decode("");
    public final static String primaryTypePrefix = StringCipher.decode("");
    public final static String lastTypePrefix = StringCipher.decode("");
    public final static String secondaryTypePrefix = StringCipher.decode("");

    /**
     * Returned by getAdType when a configured type matches none of the four prefixes.
     */
    public final static String typeDefault = StringCipher.decode("");
    public final static String LOG_TAG = AdManager.class.getSimpleName();

    /**
     * When this is false (its initial value), or when BuildFlags.forceLoad is set,
     * requestAdInternal loads directly through the factory. Only when it is true and forceLoad is
     * false does the request go through loadAdInternal, which first reuses an ad that is already
     * ready.
     */
    public static boolean useLegacyLoader = false;
    /**
     * Shared by every AdInteractionCallback and written only in handleCpuData. There, a show
     * within 1600 ms of the previous one triggers an extra report.
     */
    public static double lastClickTime = 0;

    //fallback广告类型
    public static String fallbackType = StringCipher.decode("");

    /**
     * Shows an ad for placementId in the view's container. A disabled placement or a finishing or
     * destroyed activity fails fast with a listener error plus an error report. If the factory
     * holds a ready ad, it is shown with an AdInteractionCallback carrying all arguments.
     * Otherwise, with a view and no extras, a fresh non-preload request is started that shows on
     * load. At every call site, slotType is the getAdType result and extraValue the
     * getAdTypeOrDefault result.
     */
    private static void showAdInternal(Activity activity, AutoRefreshAdView view, String placementId, String adSource,
                                       boolean isPreload, AdListener listener, String slotType, Map extras, String pageTag, String adSid, String extraValue) {
        // checkPlacementEnabled is evaluated first and files its own report when the placement is
        // off. The activity checks then keep the show call away from an activity that is going
        // away.
        if (!checkPlacementEnabled(placementId, adSource, isPreload)
                || activity.isFinishing()
                || activity.isDestroyed()) {
            if (listener != null) {
                listener.onAdError(placementId);
            }
            AdEventReporter.reportError(placementId, StringCipher.decode(""),
                    adSource, slotType, true, readRefreshCount(view));
            return;
        }

        if (isAdReady(placementId)) {
            ViewGroup adContainer = null;

            // Two placements are left unbound. The container is still taken from any non-null
            // view, and a null view means showAd receives a null container.
            if (view != null) {
                if (!placementId.equalsIgnoreCase(StringCipher.decode(""))
                        && !placementId.equalsIgnoreCase(StringCipher.decode(""))) {
                    view.bindPlacement(placementId, adSource);
                }

                adContainer = view.getAdContainer();
            }

            // Any exception from showAd becomes a listener error and goes to
            // CrashReport.postCatchedException instead of propagating. No error event is reported
            // on this path.
            try {
                FunAdSdk.getAdFactory().showAd(activity, adContainer, placementId, new AdInteractionCallback(activity, view, placementId,
                        isPreload, adSource, listener, slotType, extras, pageTag, adSid, extraValue));
            } catch (Exception e) {
                if (listener != null) {
                    listener.onAdError(placementId);
                }
                CrashReport.postCatchedException(e);
            }
        } else {
            // view不为空且没有附加数据时，重新发起请求
            if (view != null && !isMapPresent(extras)) {
                // 进行广告的刷新加载
                requestAd(activity, placementId, view, adSource, false, listener, extras);
            } else {
                if (listener != null) {
                    listener.onAdError(placementId);
                }
            }
            // Both the reload branch and the plain-error branch reach this report, so a not-ready
            // show is reported even when a reload has been started.
            AdEventReporter.reportError(placementId, StringCipher.decode(""),
                    adSource, slotType, true, readRefreshCount(view));
        }
    }

    /**
     * This is only a null check: an empty map still counts as present. That routes callers into
     * the extras-driven branches, which skip the reload in showAdInternal.
     */
    private static boolean isMapPresent(Map map) {
        return map != null;
    }

    /**
     * Ends the view's auto-refresh cycle through finishRefresh; a null view is ignored.
     */
    public static void releaseView(AutoRefreshAdView view) {
        finishView(view);
    }

    private static void finishView(AutoRefreshAdView view) {

        if (view != null) {
            view.finishRefresh();
        }
    }

    /**
     * Delegates to isSpecialType, which is a case-insensitive match against four fixed ids.
     */
    public static boolean isExcludedSid(String sid) {
        return isSpecialType(sid);
    }

    /**
     * Returns the view's refresh count, or 0 for a null view; this is the value every report
     * carries.
     */
    public static int getRefreshCount(AutoRefreshAdView view) {
        return readRefreshCount(view);
    }

    /**
     * Logs the placement and view position when a view exists, then forwards with a null page tag
     * and ad sid. Those values therefore reach showAdInternal as null from this path.
     */
    private static void requestAd(Context ctx, String placementId, AutoRefreshAdView adView, String adSource,
                                  boolean isPreload, AdListener listener, Map extras) {
        if (adView != null) {
            Logger.info(StringCipher.decode(""), placementId + StringCipher.decode("") + adView.position);
        }
        requestAdInternal(ctx, placementId, adView, adSource, isPreload, listener, extras, null, null);
    }

    /**
     * Builds a FunAdSlot and starts a load only when canLoadAd allows it. On success it reports
     * the load time and, for non-preload requests from an Activity, shows the ad at once through
     * showLoadedAd.
     */
    private static void requestAdInternal(Context context, String placementId, AutoRefreshAdView view,
                                          String adSource, boolean isPreload, AdListener listener, Map extras, String pageTag, String adSid) {
        if (canLoadAd(placementId, adSource, isPreload)) {
            AdEventReporter.reportLoadRequest(placementId, adSource, "", isPreload, readRefreshCount(view));
            // This is a pixel width; the non-express branches convert it to dp.
            int screenWidth = ScreenUtils.getScreenWidth(BoostApplication.getInstance());
            FunAdSlot.Builder slotBuilder;
            FunAdSlot funAdSlot;
            // Express slots get 85% of the screen width in dp (see getExpressWidth) and height 0.
            // A 1080 px screen gives 918 px before pxToDp converts it.
            if (isExpressSlot(placementId, adSource)) {
                //获取拉取广告时的宽度
                int adWidth = getExpressWidth(adSource);
                funAdSlot = new FunAdSlot.Builder()
                        .setExpressWidth(adWidth)
                        .setExpressHeight(0)
                        .setSid(placementId)
                        .build();
            } else {
                int width = DisplayUtils.pxToDp(BoostApplication.getInstance(), screenWidth);
                // These three placements use the full screen width in dp, height 0 and the
                // small-image style.
                if (StringCipher.decode("").equals(placementId)
                        || StringCipher.decode("").equals(placementId)
                        || StringCipher.decode("").equals(placementId)) {
                    slotBuilder = new FunAdSlot.Builder()
                            .setSid(placementId)
                            .setExpressWidth(width)
                            .setExpressHeight(0)
                            .setSmallImgStyle(true);
                    funAdSlot = slotBuilder.build();
                } else if (StringCipher.decode("").equals(placementId)
                        || StringCipher.decode("").equals(placementId)) {
                    slotBuilder = new FunAdSlot.Builder()
                            .setSid(placementId)
                            .setExpressWidth(1080)
                            .setExpressHeight(1920);
                    funAdSlot = slotBuilder.build();
                } else {
                    slotBuilder = new FunAdSlot.Builder()
                            .setSid(placementId)
                            .setExpressWidth(width)
                            .setExpressHeight(0);
                    funAdSlot = slotBuilder.build();
                }
            }
            // The direct path always issues a new load, even if an ad is already ready. Only
            // loadAdInternal checks readiness first.
            if (BuildFlags.forceLoad || !useLegacyLoader) {
                // 记录加载开始时间
                long adLoadStartTime = System.currentTimeMillis();
                FunAdSdk.getAdFactory().loadAd(context, funAdSlot, new FunAdLoadListener() {
                    @Override
                    public void onError(String errMessage) {
                        // Reports the failure with the mapped ad type, and wraps the SDK message
                        // between two fixed strings for the listener.
                        String adType = getAdType(placementId);
                        AdEventReporter.reportFailure(placementId, StringCipher.decode(""),
                                adSource, adType, isPreload, getRefreshCount(view));
                        if (listener != null) {
                            listener.onAdError(StringCipher.decode("") + errMessage + StringCipher.decode(""));
                        }
                    }

                    @Override
                    public void onAdLoaded(String sourceOrAdConfig) {
                        long adSuccessTime = System.currentTimeMillis();
                        // Load duration in milliseconds, measured from just before loadAd and
                        // passed to reportLoadSuccess.
                        long adTimeConsume = adSuccessTime - adLoadStartTime;
                        // The listener hears onAdLoaded before the success report and before any
                        // show attempt.
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        String loadAdType = getAdType(placementId);
                        String fallbackLoadAdType = getAdTypeOrDefault(placementId);
                        AdEventReporter.reportLoadSuccess(placementId, adSource, loadAdType, isPreload, false, getRefreshCount(view),
                                adTimeConsume);
                        // Preloads and non-Activity contexts stop here without showing.
                        if (!isPreload && context instanceof Activity) {
                            showLoadedAd((Activity) context, view, placementId, adSource, false, listener
                                    , loadAdType, extras, pageTag, adSid, fallbackLoadAdType);
                        }
                    }
                });
            } else {
                loadAdInternal(context, placementId, view, adSource, isPreload, listener, extras, funAdSlot, pageTag, adSid);
            }
        } else {
            // 错误回调
            if (listener != null) {
                // canLoadAd has already filed any report, so only the listener is told, with a
                // message built around the placement id.
                listener.onAdError(StringCipher.decode("") + placementId + StringCipher.decode(""));
            }
        }
    }

    /**
     * 检查是否可以加载广告
     */
    public static boolean canLoadAd(String placementId, String adSource, boolean isPreload) {
        //防止没初始化就调用
        if (!isAdInitialized()) {
            // Before ad init, the attempt is posted as JSON to StatsReporter, with placementId
            // written under two keys. A JSONException is swallowed and the method still returns
            // false.
            try {
                JSONObject object = new JSONObject();
                object.put(StringCipher.decode(""), placementId);
                object.put(StringCipher.decode(""), placementId);
                object.put(StringCipher.decode(""), adSource);
                StatsReporter.getInstance(BoostApplication.getInstance()).postJson(StringCipher.decode(""), object);
            } catch (JSONException ignored) {

            }
            return false;
        }

        // Placement ids with this prefix are refused outright, with no report.
        if (placementId.startsWith(StringCipher.decode(""))) {
            return false;
        }

        // configKeys maps the placement to its policy key. When find returns null the placement
        // counts as enabled; only an explicitly disabled policy blocks.
        PlacementConfigs.RiskPolicy placementConfig = PlacementConfigs.find(AdPlacements.configKeys.get(placementId));
        if (placementConfig != null && !placementConfig.isEnabled()) {
            AdEventReporter.reportFailure(placementId, StringCipher.decode(""),
                    adSource, StringCipher.decode(""), isPreload, 0);
            return false;
        }
        //网络不可用
        if (!NetworkUtils.isConnected(BoostApplication.getInstance())) {
            AdEventReporter.reportFailure(placementId, StringCipher.decode(""),
                    adSource, StringCipher.decode(""), isPreload, 0);
            return false;
        }
        // The checks run in the order init, prefix, policy, network. Only the policy and network
        // refusals file a failure report, and both use refresh count 0.
        return true;
    }

    /**
     * 广告位开关是否开启
     */
    public static boolean checkPlacementEnabled(String placementId, String adSource, boolean isPreload) {
        // Same policy lookup as canLoadAd, but a disabled placement goes to reportError instead of
        // reportFailure. No init, prefix or network check is made here.
        PlacementConfigs.RiskPolicy placementConfig = PlacementConfigs.find(AdPlacements.configKeys.get(placementId));
        if (placementConfig != null && !placementConfig.isEnabled()) {
            AdEventReporter.reportError(placementId, StringCipher.decode(""),
                    adSource, StringCipher.decode(""), isPreload, 0);
            return false;
        }
        return true;
    }

    /**
     * 广告位是否开启 (as its policy says, no report)
     */
    public static boolean isAdEnabled(String placementId) {
        // A null policy counts as enabled.
        PlacementConfigs.RiskPolicy placementConfig = PlacementConfigs.find(AdPlacements.configKeys.get(placementId));
        return placementConfig == null || placementConfig.isEnabled();
    }

    private static int readRefreshCount(AutoRefreshAdView view) {
        if (view == null) {
            return 0;
        } else {
            return view.getRefreshCounts();
        }
    }

    /**
     * Any exception from the factory is mapped to false. Callers then take the reload or error
     * path instead of crashing.
     */
    public static boolean isAdReady(String placementId) {
        try {
            return FunAdSdk.getAdFactory().isAdReady(placementId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing before ad init, and factory exceptions are swallowed.
     */
    public static void destroyAd(String placementId) {
        if (!isAdInitialized()) {
            return;
        }
        try {
            FunAdSdk.getAdFactory().destroyAd(placementId);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the application's mAdInit flag; every load passes this gate in canLoadAd.
     */
    public static boolean isAdInitialized() {
        return BoostApplication.getInstance().mAdInit;
    }

    /**
     * Maps the configured type string to a category by prefix. A missing or empty type gives one
     * fixed value. Otherwise the primary, secondary, alias and last prefixes are tried in that
     * order and the first match wins. The alias prefix maps to a separate fixed string rather than
     * itself, and no match yields typeDefault. A type starting with both the primary and secondary
     * prefixes is therefore classed as primary.
     */
    public static String getAdType(String placementId) {
        String adSlotType = AdPlacements.adTypes.get(placementId);
        Logger.debug(LOG_TAG, StringCipher.decode("") + adSlotType + StringCipher.decode("") + placementId);
        if (adSlotType == null || "".equals(adSlotType)) {
            return StringCipher.decode("");
        }
        if (adSlotType.startsWith(primaryTypePrefix)) {
            return primaryTypePrefix;
        }
        if (adSlotType.startsWith(secondaryTypePrefix)) {
            return secondaryTypePrefix;
        }
        if (adSlotType.startsWith(aliasTypePrefix)) {
            return StringCipher.decode("");
        }
        if (adSlotType.startsWith(lastTypePrefix)) {
            return lastTypePrefix;
        }
        return typeDefault;
    }

    /**
     * 获取广告位配置的类型，为空时返回默认类型
     */
    public static String getAdTypeOrDefault(String placementId) {
        // Unlike getAdType, this returns the raw configured string, falling back to fallbackType
        // only when it is null or empty.
        String adType = AdPlacements.adTypes.get(placementId);
        return (adType == null || "".equals(adType)) ? fallbackType : adType;
    }

    private static boolean isSpecialType(String placementId) {
        return StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId);
    }

    /**
     * adSource is ignored. The width is 85% of the screen pixel width converted to dp, so a 1080
     * px screen gives 918 px before conversion.
     */
    public static int getExpressWidth(String adSource) {
        int screenWidth = ScreenUtils.getScreenWidth(BoostApplication.getInstance());
        float width = screenWidth * 0.85F;
        return DisplayUtils.pxToDp(BoostApplication.getInstance(), width);
    }

    /**
     * True when the placement matches one of nine ids (four compared case-insensitively, five
     * exactly). It is also true when the source matches one of three values, one of them compared
     * case-insensitively. adSource must be non-null, because equalsIgnoreCase is called on it.
     */
    private static boolean isExpressSlot(String placementId, String adSource) {
        return StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equalsIgnoreCase(placementId)
                || StringCipher.decode("").equals(placementId)
                || StringCipher.decode("").equals(placementId)
                || StringCipher.decode("").equals(placementId)
                || StringCipher.decode("").equals(placementId)
                || StringCipher.decode("").equals(placementId)
                || adSource.equalsIgnoreCase(StringCipher.decode(""))
                || StringCipher.decode("").equals(adSource)
                || StringCipher.decode("").equals(adSource);
    }

    /**
     * Lazily creates the instance, checking it once outside and once inside the class lock.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    //上报展示请求并展示广告
    private void loadAdFromActivity(Activity activity, AutoRefreshAdView view, String placementId, String adSource, boolean isPreload, AdListener listener,
                                    Map extras, String pageTag, String adSid) {
        String adType = getAdType(placementId);
        String adTypeOrDefault = getAdTypeOrDefault(placementId);
        AdEventReporter.reportEvent(placementId, adSource,
                adType, isPreload);
        showAdInternal(activity, view, placementId, adSource, isPreload, listener, adType, extras, pageTag, adSid, adTypeOrDefault);
    }

    /**
     * Fire-and-forget variant with no listener.
     */
    public void loadAd(Context context, AutoRefreshAdView adRootView, String placementId, String adSource) {
        loadAdWithCallback(context, adRootView, placementId, adSource, null);
    }

    public void loadAdWithCallback(Context context, AutoRefreshAdView adRootView, String placementId, String adSource, AdListener listener) {

        // A non-Activity context cannot show, so it only gets an error callback. With no listener,
        // nothing happens at all.
        if (context instanceof Activity)
            loadAdFromActivity((Activity) context, adRootView, placementId, adSource, true, listener, null, null, null);
        else {
            if (listener != null)
                listener.onAdError(placementId);
        }
    }

    /**
     * With extras present, a not-ready ad is not reloaded by showAdInternal, and once the ad is
     * shown the extras feed handleCpuData.
     */
    public void loadAdWithMap(Activity activity, AutoRefreshAdView adRootView, String placementId, String adSource, Map extras) {

        loadAdFromActivity(activity, adRootView, placementId, adSource, true, null, extras, null, null);
    }

    public void loadAdWithListener(Activity activity, AutoRefreshAdView adRootView, String placementId, String adSource, AdListener listener) {

        loadAdFromActivity(activity, adRootView, placementId, adSource, true, listener, null, null, null);
    }

    /**
     * Binds the view unless the placement exactly equals one of two fixed ids, then requests with
     * no extras.
     */
    public void requestAdWithFlag(Context context, String placementId, AutoRefreshAdView view, boolean isPreload,
                                  String adSource, AdListener listener) {

        if (view != null && !StringCipher.decode("").equals(placementId)
                && !StringCipher.decode("").equals(placementId)) {
            view.bindPlacement(placementId, adSource);
        }
        requestAd(context, placementId, view, adSource, isPreload, listener, null);
    }

    /**
     * Binds any non-null view without exception, then requests with no listener or extras.
     */
    public void requestAdNoCallback(Context context, String placementId, AutoRefreshAdView view, String adSource,
                                    boolean isPreload) {

        if (view != null) {
            view.bindPlacement(placementId, adSource);
        }
        requestAd(context, placementId, view, adSource, isPreload, null, null);
    }

    /**
     * The extras travel through the load to showAdInternal, where their presence turns off the
     * not-ready reload.
     */
    public void requestAdWithExtras(Activity activity, String placementId, AutoRefreshAdView adRootView,
                                    String adSource, boolean isPreload, Map extras) {

        if (adRootView != null)
            adRootView.bindPlacement(placementId, adSource);
        requestAd(activity, placementId, adRootView, adSource, isPreload, null, extras);
    }


    /**
     * Issues a fresh preload for the same placement only when the activity is still alive, extras
     * are present and the view sits at a non-zero position; otherwise it does nothing. Being a
     * preload, the request loads without showing.
     */
    public static void retryShowAd(String placementId, WeakReference<Activity> activityRef, AutoRefreshAdView view,
                                   String adSource, Map extras) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (isMapPresent(extras)) {
            if (view != null) {
                if (view.position != 0) {
                    requestAd(activity, placementId, view, adSource, true, null, null);
                }
            }
        }
    }

    /**
     * Per-show listener handed to the factory's showAd. It holds the activity and view through
     * weak references, so a pending callback does not keep them alive. Each handler re-reads the
     * view and must cope with it being gone.
     */
    public static class AdInteractionCallback implements FunAdInteractionListener {
        public WeakReference<Activity> activityRef;
        public WeakReference<AutoRefreshAdView> viewRef;
        public String placementId;
        public boolean isPreload;
        public String adSource;
        public AdListener listener;
        public String slotType;
        public Map extras;
        public String pageTag;
        public String adSid;
        public String extraValue;

        public AdInteractionCallback(Activity activity, AutoRefreshAdView view, String placementId,
                                     boolean isPreload, String adSource, AdListener listener, String slotType, Map extras, String pageTag, String adSid, String extraValue) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(view);
            this.placementId = placementId;
            this.isPreload = isPreload;
            this.adSource = adSource;
            this.listener = listener;
            this.slotType = slotType;
            this.extras = extras;
            this.pageTag = pageTag;
            this.extraValue = extraValue;
        }

        @Override
        public void onAdShow(String sid, String slotType, String eCpm) {
            Logger.debug(LOG_TAG, StringCipher.decode("") + sid);
            String showAdType = getAdType(this.placementId);

            String fallbackShowAdType = getAdTypeOrDefault(this.placementId);
            AutoRefreshAdView view = this.viewRef.get();
            // A show inside a live view leaves the stored page size unchanged. A show with no live
            // view counts as standalone and increments the stored page size.
            if (view != null) {
                view.setAdType(showAdType);

                if (StringCipher.decode("").equals(sid)) {
                    AdShowRecorder.getInstance().onViewAdShow();
                }
            } else {
                AdShowRecorder.getInstance().onStandaloneAdShow();
                AppPrefs.getInstance().setPageSize(AppPrefs.getInstance().getPageSize() + 1);
            }
            // Only page sizes 1, 2 and 3 send a tracking event, each a different one; larger sizes
            // send nothing. The check also runs after view shows, which leave the size unchanged,
            // so the event for the current size can fire again.
            if (AppPrefs.getInstance().getPageSize() == 1) {
                EventLogger.getInstance().track(StringCipher.decode(""));
            } else if (AppPrefs.getInstance().getPageSize() == 2) {
                EventLogger.getInstance().track(StringCipher.decode(""));
            } else if (AppPrefs.getInstance().getPageSize() == 3) {
                EventLogger.getInstance().track(StringCipher.decode(""));
            }

            // Registers sid so that onAdClicked reports a click on an excluded sid only once.
            PathRegistry.addPending(sid);

            if (this.listener != null) {
                this.listener.onAdShow();
            }

            // isShowable requires a live view, so the view is non-null inside this branch.
            if (this.isShowable(showAdType)) {
                // Two placements defer the CPU-data handling by 1000 ms through the view's
                // handler. The delayed run re-reads the view and returns early if it has gone.
                if (placementId.equalsIgnoreCase(StringCipher.decode(""))
                        || placementId.equalsIgnoreCase(StringCipher.decode(""))) {
                    // 这两个广告位延迟1秒再处理数据
                    view.postDelayed(() -> handleDelayed(showAdType), 1000L);
                    return;
                }
                handleCpuData(showAdType);
            } else {
                // Reports with sid as the id. The view may be null here, which getRefreshCount,
                // retryShowAd and releaseView all tolerate.
                AdEventReporter.reportShow(sid, this.adSource, showAdType, this.isPreload, getRefreshCount(view));
                retryShowAd(this.placementId, this.activityRef, view, this.adSource, this.extras);
                releaseView(view);
            }
        }

        /**
         * True only for one fixed type (case-insensitive), and only while the view is still alive.
         */
        private boolean isShowable(String adType) {
            return this.viewRef.get() != null
                    && !TextUtils.isEmpty(adType)
                    && StringCipher.decode("").equalsIgnoreCase(adType);
        }

        private void handleDelayed(String showAdType) {
            handleCpuData(showAdType);
        }

        /**
         * With extras, it writes the type and view position into the CpuAdData and pushes that
         * data to the view. A show is counted only when the extras ask for visibility counting and
         * the position lies within first..last inclusive. Without extras, it reports only while
         * the view is on screen.
         */
        private void handleCpuData(String adType) {
            AutoRefreshAdView view = this.viewRef.get();
            if (view == null) {
                return;
            }
            if (AdManager.hasExtras(this.extras)) {
                // The count-visible entry is unboxed directly, so a missing key or a non-Boolean
                // value throws here. Any extras map passed in must therefore set it.
                boolean needCount = (boolean) this.extras.get(AdItemKeys.KEY_COUNT_VISIBLE);
                int first = view.getFirstItemPosition();
                int last = view.getLastItemPosition();
                Object cpuData = this.extras.get(AdItemKeys.KEY_CPU_DATA);
                // Any other value under the CPU-data key, including none, skips all reporting and
                // release.
                if (cpuData instanceof CpuAdData) {
                    CpuAdData basicCPUData = (CpuAdData) cpuData;
                    basicCPUData.adType = adType;
                    basicCPUData.position = view.position;
                    view.setIBasicCPUData(basicCPUData);
                    view.updateCpuData();
                    // For example, position 5 with first 3 and last 7 is counted, while position 8
                    // is only logged.
                    if (needCount && view.position >= first && view.position <= last) {
                        Logger.verbose(StringCipher.decode(""),
                                StringCipher.decode("") + view.position + StringCipher.decode("") + first + StringCipher.decode("") + last);
                        AdEventReporter.reportShow(placementId, adSource, StringCipher.decode(""), this.isPreload,
                                AdManager.readRefreshCount(view));

                        long adShowTime = System.currentTimeMillis();
                        // On this placement, a show within 1600 ms of the previous one files an
                        // extra report under a suffixed id. lastClickTime then moves to this show
                        // whether or not that report was filed.
                        if (placementId.equalsIgnoreCase(StringCipher.decode(""))) {
                            if (adShowTime - AdManager.lastClickTime < 1600d) {
                                AdEventReporter.reportShow(placementId + StringCipher.decode("") + StringCipher.decode(""), this.adSource,
                                        StringCipher.decode(""), this.isPreload,
                                        AdManager.readRefreshCount(view));
                            }
                            AdManager.lastClickTime = adShowTime;
                        }
                        // Marks the data as reported, then issues the retry preload and ends the
                        // view's refresh.
                        basicCPUData.reported = true;
                        AdManager.retryShowAd(placementId, this.activityRef, view, adSource, this.extras);
                        AdManager.releaseView(view);
                    } else {
                        Logger.verbose(StringCipher.decode(""),
                                StringCipher.decode("") + first + StringCipher.decode("") + last + StringCipher.decode("")
                                        + view.position);
                    }
                }
            } else {
                // releaseView is skipped for a view that is not on screen, so its refresh cycle
                // continues.
                if (this.viewRef.get() != null && view.isShown()) {
                    AdEventReporter.reportShow(placementId, adSource, StringCipher.decode(""),
                            isPreload, AdManager.readRefreshCount(view));

                    Logger.verbose(StringCipher.decode(""), StringCipher.decode("") + view.position);
                    AdManager.releaseView(view);
                }
            }
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + view.getState());
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + view.isShown());
        }

        @Override
        public void onAdClicked(String adid, String slotType, String eCpm) {
            String clickAdType = getAdType(this.placementId);

            String fallbackClickAdType = getAdTypeOrDefault(this.placementId);

            if (this.listener != null) {
                this.listener.onAdClick();
            }

            //特殊广告位只在登记过时上报一次点击
            if (AdManager.isExcludedSid(adid)) {
                if (PathRegistry.isPending(adid)) {
                    Logger.debug(AdManager.LOG_TAG, StringCipher.decode("") + adid);
                    //清空ID
                    PathRegistry.removePending(adid);
                    AdEventReporter.reportClick(adid, this.adSource, clickAdType);
                }
            } else {
                AdEventReporter.reportClick(adid, this.adSource, clickAdType);
            }
        }

        @Override
        public void onAdClose(String sid) {
            Logger.debug(AdManager.LOG_TAG, StringCipher.decode("") + this.placementId);
            if (this.listener != null) {
                this.listener.onAdClose();
            }
            // Only excluded placements have their ad destroyed on close.
            if (AdManager.isExcludedSid(this.placementId)) {
                AdManager.destroyAd(this.placementId);
            }
        }

        @Override
        public void onRewardedVideo(String sid) {

        }

        @Override
        public void onAdError(String error) {
            Logger.debug(AdManager.LOG_TAG, StringCipher.decode("") + error);
            // 错误回调
            if (this.listener != null) {
                this.listener.onAdError(error);
            }
            // 错误上报
            AutoRefreshAdView view = this.viewRef.get();
            AdEventReporter.reportError(error, StringCipher.decode(""),
                    this.adSource, this.slotType, this.isPreload, getRefreshCount(view));
        }
    }

    /**
     * Public entry straight into showAdInternal, used by both load listeners after a successful
     * non-preload load.
     */
    public static void showLoadedAd(Activity activity, AutoRefreshAdView view, String placementId, String adSource,
                                    boolean isPreload, AdListener listener, String slotType, Map extras, String pageTag, String adSid, String extraValue) {
        showAdInternal(activity, view, placementId, adSource, isPreload, listener, slotType, extras, pageTag, adSid, extraValue);
    }

    /**
     * Public alias of the null check in isMapPresent.
     */
    public static boolean hasExtras(Map extras) {
        return isMapPresent(extras);
    }

    /**
     * Legacy path. If an ad is already ready, no load is made. The ready ad is shown only for a
     * non-preload Activity request; a non-preload non-Activity request gets an error, and a
     * preload does nothing. Otherwise the slot is loaded and success is handled as on the direct
     * path.
     */
    private static void loadAdInternal(Context context, String placementId, AutoRefreshAdView view, String adSource, boolean isPreload,
                                       AdListener listener, Map extras, FunAdSlot funAdSlot, String pageTag, String adSid) {
        if (isAdReady(placementId)) {
            if (!isPreload) {
                if (context instanceof Activity) {
                    String showAdType = getAdType(placementId);
                    String fallbackShowAdType = getAdTypeOrDefault(placementId);
                    showAdInternal((Activity) context, view, placementId, adSource, false, listener, showAdType, extras, pageTag, adSid, fallbackShowAdType);
                } else {
                    if (listener != null) {
                        listener.onAdError(placementId);
                    }
                }
            }
        } else {
            long adLoadStartTime = System.currentTimeMillis();
            FunAdSdk.getAdFactory().loadAd(context, funAdSlot, new FunAdLoadListener() {
                @Override
                public void onError(String errMessage) {
                    // Unlike the direct path, this failure report uses a fixed type string instead
                    // of getAdType, and the listener gets the raw SDK message unwrapped.
                    AdEventReporter.reportFailure(placementId, StringCipher.decode(""),
                            adSource, StringCipher.decode(""), isPreload, getRefreshCount(view));

                    if (listener != null) {
                        listener.onAdError(errMessage);
                    }
                }

                @Override
                public void onAdLoaded(String sourceOrAdConfig) {
                    long adSuccessTime = System.currentTimeMillis();
                    long adTimeConsume = adSuccessTime - adLoadStartTime;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    //获取广告类型
                    String adType = getAdType(placementId);
                    //获取广告类型，无配置时使用默认值
                    String adTypeOrDefault = getAdTypeOrDefault(placementId);
                    AdEventReporter.reportLoadSuccess(placementId, adSource, adType, isPreload, false, getRefreshCount(view),
                            adTimeConsume);
                    if (!isPreload && context instanceof Activity) {
                        showLoadedAd((Activity) context, view, placementId, adSource, false, listener,
                                adType, extras, pageTag, adSid, adTypeOrDefault);
                    }
                }
            });
        }
    }
}
