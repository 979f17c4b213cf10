/*
 * Runs the main screen: a side drawer plus a bottom-tab ViewPager whose pages, their order and
 * whether the tab bar shows all come from the PlacementConfigs key list, with tabMap as the bridge
 * from each key to its tab view and fragment. onCreate registers two receivers, builds the UI,
 * routes the launch intent to a feature screen, bumps the persisted launch counters, then runs the
 * permission flow, the wallpaper guide and the idle-interstitial setup in that order. The back key
 * passes through the drawer, the visible fragments' own back handling and finally an exit dialog
 * with a native ad. Interstitials use a one-shot Timer that each touch restarts, so an ad is only
 * considered after a stretch without touches.
 */
package com.app.booster.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.ExitDialogNativeAdView;
import com.fl.ad.FLAdLoader;
import com.fun.mango.video.home.VideoFragment;
import com.fun.mango.video.sdk.VideoSdk;
import com.fun.mango.video.tiny.TinyVideoFragment;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;

import app.core.ActivityBackHelper;
import app.core.ActivityMainBinding;
import app.core.AdCallback;
import app.core.AdCallbackHelper;
import app.core.AdError;
import app.core.AdListener;
import app.core.AdManager;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.Analytics;
import app.core.PolicyStore;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.BitmapUtils;
import app.core.ClickGuard;
import app.core.DebugFlags;
import app.core.FeedbackDialog;
import app.core.FormatUtil;
import app.core.NavigationBarUtils;
import app.core.NotificationHelper;
import app.core.NotificationUpdater;
import app.core.DeviceUtils;
import app.core.OnTabSelectedListener;
import app.core.PermissionDialog;
import app.core.PermissionUtils;
import app.core.RedDotHelper;
import app.core.ResourceCleaner;
import app.core.PlacementConfigs;
import app.core.RuntimePermissions;
import app.core.ScreenUtils;
import app.core.SimplePageChangeListener;
import app.core.StatsReporter;
import app.core.StringDecoder;
import app.core.TaskCenter;
import app.core.TimeUtils;
import app.core.WallpaperHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面 Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, DrawerLayout.DrawerListener {

    /**
     * Fixed id for the clean notification, so each new post replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 100;
    /**
     * Suffix appended to the package name to form the package-scoped broadcast action that
     * BackReceiver listens for.
     */
    public static final String BACK_ACTION = StringDecoder.decode("");
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Extra key set to true on the WifiTestActivity intent when startWifiTestIfNeeded launches it
     * without a user tap.
     */
    public static final String IS_FROM_AUTO_INTO = StringDecoder.decode("");

    /**
     * Assigned in initViews; handleBackPress, the tab listener and closeDrawerDelayed all use it,
     * so it must be set before any of them runs.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Set to true by CleanBroadCastReceiver and recomputed in every onResume from the memory-boost
     * time.
     */
    public boolean mIsCompleteClean = false;

    private TabPagerAdapter pagerAdapter;
    private ActivityMainBinding binding;
    private View exitDialogView;
    /**
     * Page the ViewPager opens on, read from the launch intent in onCreate (0 if the extra is
     * absent) and applied in setupViewPager.
     */
    private int initialPage;
    /**
     * Result of routing the launch intent; when true the auto Wi-Fi test is not started, neither
     * from onCreate nor after a permission result.
     */
    private boolean intentHandled;

    /**
     * Fragment references kept so handleBackPress can offer the back key to the visible one first;
     * the ones built in initTabs are recreated on every call to it.
     */
    private HomeFragment homeFragment;
    private CleanFragment cleanFragment;
    private HotNewsFragment hotNewsFragment;
    private VideoFragment videoFragment;
    private TinyVideoFragment tinyVideoFragment;
    private MainMoreFragment mainMoreFragment;
    private CustomizeStoryFragment customizeStoryFragment;

    private CleanBroadCastReceiver cleanReceiver;
    private BackReceiver backReceiver;
    /**
     * Header text bound in bindHeaderViews; updateFreeTrashText writes to it, so binding must
     * happen before the first onResume.
     */
    private TextView freeTrashText;
    /**
     * Cached copy of the persisted guide count; canShowWallpaperGuide reloads it and
     * showWallpaperGuide increments and saves it, so the check must run before the increment.
     */
    private int wallpaperGuideCount = 0;

    /**
     * Requested together with one request code; onRequestPermissionsResult looks for one entry of
     * this set being granted to refresh TaskCenter.
     */
    private static final String[] PERMISSIONS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    /**
     * Config key to (tab view, fragment), filled by initTabs; setupTabLayout and setupViewPager
     * look up every configured key here, and a key with no entry makes get return null so the
     * following .first or .second throws.
     */
    private Map<String, Pair<BottomBarTab, Fragment>> tabMap = new ArrayMap<>();
    /**
     * Pager pages in config-key order, the same order in which tabs are added to the bottom bar,
     * so a pager position and a tab position name the same page.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    static {
        // Lets AppCompat load vector drawables from resources on older platforms; done in a static
        // block so it takes effect before any view of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * True only if no wallpaper is set yet, the guide was not shown today, the launch counter is
     * at least 2 and fewer guides than the configured retry limit were shown; e.g. counter 2, last
     * shown yesterday, limit 3, count 1 passes. Also refreshes wallpaperGuideCount as a side
     * effect.
     */
    private boolean canShowWallpaperGuide() {
        wallpaperGuideCount = AppPrefs.getInstance().getWallpaperGuideCount();
        long lastShowTime = AppPrefs.getInstance().getWallpaperGuideTime();
        long lastBoostTime = PolicyStore.getLastBoostTime();

        return !WallpaperHelper.isWallpaperSet()
                && TimeUtils.isNotToday(lastShowTime)
                && lastBoostTime >= 2L
                && PlacementConfigs.getMaxRetry() > wallpaperGuideCount;
    }

    /**
     * 适配广告条高度
     *
     * @param visible 是否显示
     * @param heightPx 高度(像素)
     */
    private void setBannerHeight(boolean visible, int heightPx) {
        // Called by the navigation-bar visibility listener registered in onCreate; a hidden bar
        // collapses the banner area to height 0.
        binding.bannerLayout.getLayoutParams().height = visible ? heightPx : 0;
    }

    /**
     * 处理退出弹窗中的"取消"按钮点击
     *
     * @param badgeCount 当前计数
     * @param maxCount 计数上限
     * @param view 点击的按钮
     */
    private void onExitCancelClicked(int badgeCount, int maxCount, View view) {
        // The lambda passes the badge count captured when the dialog opened; e.g. count 2 under a
        // limit of 3 opens ExitActivity before finishing, at or over the limit the app just
        // finishes.
        if (badgeCount < maxCount) {
            Intent intent = new Intent(this, ExitActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 隐藏退出弹窗
     *
     * @param view 点击的按钮
     */
    private void hideExitDialog(View view) {
        // INVISIBLE rather than GONE; either way handleBackPress sees it as not visible, so the
        // next back press shows the dialog again.
        exitDialogView.setVisibility(View.INVISIBLE);
    }

    /**
     * 创建退出弹窗的 AdRenderView
     *
     * @return AdRenderView
     */
    private AdRenderView createExitAdView() {
        // Supplied as a factory to showAutoRefresh, so each refresh can get its own render view.
        return new AdRenderView(new ExitDialogNativeAdView(MainActivity.this));
    }

    /**
     * 处理应用弹窗回调
     *
     * @param result 弹窗结果
     */
    private void onAppDialogResult(int result) {
        // The dialog result is ignored; any result falls through to the normal back sequence.
        handleBackPress();
    }

    /**
     * 申请权限
     */
    private void requestRequiredPermissions() {
        // Uses the same request code that onRequestPermissionsResult filters on.
        RuntimePermissions.request(MainActivity.this, PERMISSION_REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Inner, non-static class so it can write the activity's mIsCompleteClean; registered in
     * registerReceivers.
     */
    public class CleanBroadCastReceiver extends BroadcastReceiver {
        public static final String ACTION = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a hint: onResume overwrites this flag from the memory-boost timestamp.
            mIsCompleteClean = true;
        }
    }

    /**
     * Paired with the unregister calls in onDestroy, which skip a receiver that is still null; the
     * back action is prefixed with the package name so it only matches this app's own broadcast.
     */
    private void registerReceivers() {
        cleanReceiver = new CleanBroadCastReceiver();
        IntentFilter cleanFilter = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(cleanReceiver, cleanFilter);

        backReceiver = new BackReceiver();
        IntentFilter backFilter = new IntentFilter(getPackageName() + BACK_ACTION);
        registerReceiver(backReceiver, backFilter);
    }

    private void recordEvent() {
        Map<String, String> systemDefinedMap = new HashMap<>();
        systemDefinedMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * With a null or empty key list position 0 is used; otherwise indexOf gives the key's
     * position, or -1 if the key is not in the list, and that value goes straight to the bottom
     * bar.
     */
    private void selectDefaultTab() {
        List<String> configList = PlacementConfigs.getConfigKeys().getKeyList();
        int position = (configList == null || configList.isEmpty()) ? 0
                : configList.indexOf(StringDecoder.decode(""));
        binding.bottomBar.setCurrentItem(position);
    }

    private void showCleanNotification() {
        // Skips posting entirely when notifications are not allowed for the app.
        if (!DeviceUtils.isNotificationAllowed()) {
            return;
        }
        Notification notification = NotificationHelper.buildBoostNotification(MainActivity.this).build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void updateFreeTrashText() {
        // Cumulative cleaned size from prefs, formatted by FormatUtil; called from bindHeaderViews
        // and onResume so the header shows new totals after returning from a cleaning screen.
        long totalJunkCount = AppPrefs.getInstance().getTotalCleanedSize();
        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + totalJunkCount);
        }
        String junkText = FormatUtil.format(totalJunkCount);
        freeTrashText.setText(junkText);
    }

    private void setupVideoAds() {
        VideoSdk videoSdk = VideoSdk.getInstance();
        // Both settings come from the VIDEO_RISK policy; the load condition is evaluated once
        // here, so later policy changes reach the video SDK only when the activity is created
        // again.
        videoSdk.setAdEnable(PlacementConfigs.getPolicy(AdPlacements.RiskLevel.VIDEO_RISK).getLoadCondition().call());
        videoSdk.setVideoStartAdConfig(PlacementConfigs.getPolicy(AdPlacements.RiskLevel.VIDEO_RISK).videoStartAdConfig);
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));

        String shareText = String.format(getResources().getString(R.string.share_content), BoostApplication.getInstance().getPackageName());
        intent.putExtra(StringDecoder.decode(""), shareText);
        intent = intent.createChooser(intent, getResources().getString(R.string.share));
        MainActivity.this.startActivity(intent);
    }

    /**
     * 处理返回键
     */
    private void handleBackPress() {
        // Order matters: an open drawer closes first, then the visible more, story or hot-news
        // fragment may consume the key; only if none does is the exit dialog toggled.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (mainMoreFragment != null && mainMoreFragment.isVisible()) {
            if (mainMoreFragment.onBackPressed()) {
                return;
            }
        }

        if (customizeStoryFragment != null && customizeStoryFragment.isVisible()) {
            if (customizeStoryFragment.canGoBack()) {
                customizeStoryFragment.goBack();
                return;
            }
        }

        if (hotNewsFragment != null && hotNewsFragment.isVisible()) {
            if (hotNewsFragment.handleBackPress()) {
                return;
            }
        }

        // The ad area is hidden and emptied before the visibility check, so neither branch keeps
        // an ad view from an earlier showing.
        ViewGroup adContainer = exitDialogView.findViewById(R.id.ad_layout);
        adContainer.setVisibility(View.GONE);

        FrameLayout adContainerFl = exitDialogView.findViewById(R.id.fl_native_ad);
        adContainerFl.removeAllViews();

        // Dialog not showing: report, show it with a freshly loaded native ad, and preload another
        // ad while the daily count is under the exit-dialog limit; dialog showing: hide it.
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            StatsReporter.reportPair(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            exitDialogView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            loadExitNativeAd(adContainerFl);
            // Daily reset: e.g. last badge time yesterday with count 5 resets to 0, and with a
            // limit of 3 the check 0 < 3 then requests the preload.
            if (TimeUtils.isNotToday(AppPrefs.getInstance().getBadgeTime())) {
                AppPrefs.getInstance().setBadgeCount(0);
            }
            int badgeCount = AppPrefs.getInstance().getBadgeCount();
            int policyMaxCount = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.EXIT_APP_DIALOG).dailyLimit;
            if (badgeCount < policyMaxCount) {
                AdManager.getInstance().requestAdNoCallback(this,
                        StringDecoder.decode(""), null,
                        StringDecoder.decode(""), true);
            }

            // Listeners are set on every showing so the cancel lambda captures this showing's
            // badge count and limit; the dialog root's own click goes to onClick, which has no
            // case for it, so the tap is taken without effect.
            findViewById(R.id.exit_dialog).setOnClickListener(this::onClick);
            findViewById(R.id.bt_cancel).setOnClickListener(view -> onExitCancelClicked(badgeCount, policyMaxCount, view));
            findViewById(R.id.bt_ok).setOnClickListener(view -> hideExitDialog(view));
        } else {
            // Second back press while the dialog is up hides it again.
            exitDialogView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载退出原生广告
     */
    private void loadExitNativeAd(ViewGroup adContainer) {
        // No ad is loaded into an activity that is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Express width is 85% of the screen width, truncated; e.g. 1080 px gives 918.
        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (ScreenUtils.getScreenWidth() * 0.85))
                .setScene(StringDecoder.decode(""))
                .setSlotId(StringDecoder.decode(""))
                .build();
        // Each callback only forwards to the AdCallback default.
        adLoader.setCallback(new AdCallback() {
            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
            }

            @Override
            public void onLoaded(boolean isCache) {
                super.onLoaded(isCache);
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
            }
        });
        // Shows into the dialog's ad container with auto refresh, using the NO_RISK placement
        // policy.
        adLoader.showAutoRefresh(this,
                adContainer,
                () -> createExitAdView(),
                PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
    }

    private void handleBackFallback() {
        // When this returns 0 back handling runs at once; any other return leaves handleBackPress
        // to the onAppDialogResult callback, if the SDK invokes it.
        if (GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(this::onAppDialogResult) == 0) {
            handleBackPress();
        }
    }

    /**
     * Guide and first-run flags are saved as soon as the rationale is shown, before the user
     * confirms, so it appears at most once.
     */
    private void showPermissionRationale() {
        PermissionDialog.create(this)
                .setOnConfirmListener(() -> requestRequiredPermissions())
                .show();
        AppPrefs.getInstance().setGuideDone(true);
        PolicyStore.markFirstRunDone();
    }

    /**
     * Fires when the launch counter is 1 or a multiple of countLimit + 1, and never under the
     * organ config; e.g. countLimit 2 matches counters 1, 3, 6, 9. onCreate only calls it for
     * counters above 1, so counter 1 can only trigger via the permission result.
     */
    private void startWifiTestIfNeeded() {
        // 获取风控阈值及广告策略
        PlacementConfigs.RiskPolicy riskPolicy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.AUTO_DETECT);
        if ((PolicyStore.getLastBoostTime() == 1
                || PolicyStore.getLastBoostTime() % (riskPolicy.countLimit + 1) == 0)
                && !BoostApplication.shouldUseOrganConfig()) {
            //wifi测试
            Intent wifiIntent = new Intent(MainActivity.this, WifiTestActivity.class);
            wifiIntent.putExtra(IS_FROM_AUTO_INTO, true);
            startActivity(wifiIntent);
        }
    }

    /**
     * 处理 Intent action
     *
     * @return true 表示已处理
     */
    private boolean handleIntentAction(Intent intent) {
        // Each matching action starts its feature screen and returns true; false means the intent
        // only opens the main screen.
        String action;
        action = intent.getAction();
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            Intent intentClean = new Intent(this,
                    CleanActivity.class);
            startActivity(intentClean);
            return true;
        }
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            Intent intentMemBoost = new Intent(this,
                    MemBoostActivity.class);
            startActivity(intentMemBoost);
            return true;
        }

        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            Intent intentCpuCool = new Intent(this,
                    CpuCoolActivity.class);
            startActivity(intentCpuCool);
            return true;
        }

        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            Intent intentNotificationManager = new Intent(this,
                    NotificationManagerActivity.class);
            startActivity(intentNotificationManager);
            return true;
        }

        // The only action compared without the package prefix; it selects the default tab and
        // posts ScreenBroadcast.lastPosition as JSON, and a JSON failure drops only the report.
        if (action != null && action.equals(StringDecoder.decode(""))) {
            selectDefaultTab();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), ScreenBroadcast.lastPosition);
                StatsReporter.getInstance(this).postJson(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                //ignore
            }
            return true;
        }

        // Same tab selection as above, but with a package-prefixed action and no report.
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            selectDefaultTab();
            return true;
        }
        return false;
    }

    /**
     * A java.util.TimerTask can be scheduled only once, so callers run cancelInterstitial first,
     * which nulls both objects and makes this method build new ones.
     */
    private void scheduleInterstitial() {
        if (interstitialTimer == null) {
            interstitialTimer = new Timer();
        }
        if (interstitialTask == null) {
            interstitialTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the main thread.
                    onTimerTick(MainActivity.this);
                }
            };
        }
        if (interstitialTimer != null && interstitialTask != null) {
            // One-shot delay in milliseconds; the long literal keeps the product in long, e.g. 30
            // seconds becomes 30000 ms.
            interstitialTimer.schedule(interstitialTask, intervalSeconds * 1000L);
        }
    }

    /**
     * A cancelled Timer cannot be reused, hence the nulling, which lets scheduleInterstitial
     * create a new one.
     */
    private void cancelInterstitial() {
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
            interstitialTimer = null;
        }
        if (interstitialTask != null) {
            interstitialTask.cancel();
            interstitialTask = null;
        }
    }

    /**
     * 定时器回调：检查是否需要展示插屏广告
     */
    private void onInterstitialTick() {
        // Does nothing when the home interstitial policy is off.
        if (!interstitialEnabled) {
            return;
        }

        // Stops dispatchTouchEvent from rescheduling until onResume clears the flag, so each
        // foreground stay gets at most one tick.
        userTouched = true;

        // Shows on reaching the threshold and every step + 1 ticks after; e.g. threshold 3, step 2
        // shows at counts 3, 6, 9 since (count - 3) % 3 == 0.
        interstitialCount++;
        if (interstitialCount >= interstitialThreshold
                && (interstitialCount - interstitialThreshold) % (interstitialStep + 1) == 0) {
            showInterstitialAd();
        }
        // Count is saved to prefs on every tick, so the cadence continues across launches until
        // the daily reset in loadInterstitialConfig.
        AppPrefs.getInstance().setFrameRate(interstitialCount);
    }

    /**
     * 显示壁纸引导
     * 根据策略决定是否显示，并在显示后更新计数和时间
     */
    private void showWallpaperGuide() {
        // All the gating lives in canShowWallpaperGuide, which also loads the current count used
        // below.
        if (!canShowWallpaperGuide()) {
            return;
        }

        // 获取屏幕尺寸并加载壁纸图片
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Bitmap wallpaperBmp = BitmapUtils.decodeResourceCropped(this,
                R.drawable.wallpaper_instruct);
        boolean success = WallpaperHelper.requestSetWallpaper(this,
                100, wallpaperBmp);

        // Count and time are stored only on success, so a failed request can be retried on a later
        // launch the same day.
        if (success) {
            StatsReporter.reportPair(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            wallpaperGuideCount++;
            AppPrefs.getInstance().setWallpaperGuideCount(wallpaperGuideCount);
            AppPrefs.getInstance().setWallpaperGuideTime(System.currentTimeMillis());
        }
    }

    /**
     * 更新启动统计信息
     * 记录启动次数和时间
     */
    private void updateLaunchStats() {
        // The stored value is used as a launch count: each creation adds 1, and
        // startWifiTestIfNeeded and canShowWallpaperGuide read it.
        PolicyStore.setLastBoostTime(PolicyStore.getLastBoostTime() + 1);
        // Daily counter: reset when the last stamp is not today, then incremented, so it equals 1
        // on the first creation of each day.
        if (TimeUtils.isNotToday(AppPrefs.getInstance().getHTime())) {
            AppPrefs.getInstance().setGCount(0);
        }
        int gCount = AppPrefs.getInstance().getGCount();
        gCount++;
        AppPrefs.getInstance().setGCount(gCount);
        AppPrefs.getInstance().setHTime(System.currentTimeMillis());
        AppPrefs.getInstance().setFlagK(false);
    }

    /**
     * Static bridge the TimerTask calls; it forwards to the private tick handler on the timer
     * thread.
     */
    public static void onTimerTick(MainActivity activity) {
        activity.onInterstitialTick();
    }

    /**
     * Inner class so it can pass the activity to the ad loader and the back helper.
     */
    public class BackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String actionBack = context.getPackageName() + StringDecoder.decode("");
            if (DebugFlags.DEBUG) {
                Log.d(MainActivity.getTag(), StringDecoder.decode("") + action + StringDecoder.decode("") + actionBack);
            }
            // Ignores any broadcast whose action is not this package's back action.
            if (!actionBack.equals(action)) {
                return;
            }
            // Skips the work when PermissionUtils does not report a live MainActivity.
            if (!PermissionUtils.isActivityAlive(MainActivity.class)) {
                return;
            }

            AdManager.getInstance().loadAd(MainActivity.this,
                    null,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));

            ActivityBackHelper.getInstance().handle(MainActivity.this);
        }
    }

    /**
     * Static forwarders used by the anonymous listeners in setupViewPager and setupTabLayout.
     */
    public static void notifyPageSelected(MainActivity activity, int position) {
        activity.onRedDotUpdate(position);
    }

    public static ActivityMainBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Serves a private copy of the given list, so later changes to fragmentList do not change the
     * page count.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        /**
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, passed by setupViewPager, brings only the current
         * page to RESUMED while the others stay STARTED.
         */
        public TabPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * 添加桌面快捷方式
     */
    private void addDesktopShortcut() {
        long lastCheckTime = AppPrefs.getInstance().getShortcutTime();
        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + lastCheckTime);
        }
        if (lastCheckTime != 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(StringDecoder.decode(""));
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(this, MainActivity.class);
                shortcutInfoIntent.setAction(StringDecoder.decode(""));
                ShortcutInfo info = new ShortcutInfo.Builder(this, StringDecoder.decode(""))
                        .setIcon(Icon.createWithResource(this, R.mipmap.app_icon))
                        .setShortLabel(getResources().getString(R.string.app_name))
                        .setIntent(shortcutInfoIntent)
                        .build();

                Intent shortcutCallBackIntent =
                        new Intent(this, BroadcastReceiver.class);
                PendingIntent shortcutCallbackPendingIntent =
                        PendingIntent.getBroadcast(this, 0, shortcutCallBackIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(info,
                        shortcutCallbackPendingIntent.getIntentSender());
            }
        }
        Intent shortcut = new Intent(StringDecoder.decode(""));
        shortcut.putExtra(StringDecoder.decode(""), getString(R.string.app_name));
        shortcut.putExtra(StringDecoder.decode(""), false);
        Intent addShortcutIntent = new Intent(StringDecoder.decode(""));
        // 快捷方式的标识
        addShortcutIntent.setClassName(MainActivity.this, MainActivity.this.getClass().getName());
        shortcut.putExtra(StringDecoder.decode(""), addShortcutIntent);

        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this,
                R.mipmap.app_icon);
        shortcut.putExtra(StringDecoder.decode(""), icon);
        sendBroadcast(shortcut);
        AppPrefs.getInstance().setShortcutTime(System.currentTimeMillis());
    }

    /**
     * The pending flag is stored before asking, so the request path runs at most once; later
     * launches, or launches that already hold every permission, go straight to the wallpaper
     * guide.
     */
    private void checkPermissions() {
        if (!PolicyStore.isScanPending() && !RuntimePermissions.hasAll(this, PERMISSIONS)) {
            // 权限不足：首次检测时申请权限
            PolicyStore.setScanPending(true);
            // First time shows the rationale dialog, which asks on confirm; once the guide is
            // marked done the system request is made directly.
            if (shouldShowPermissionRequestDialog()) {
                showPermissionRationale();
            } else {
                RuntimePermissions.request(MainActivity.this, PERMISSION_REQUEST_CODE, PERMISSIONS);
            }
        } else {
            // 已申请过或已有权限
            showWallpaperGuide();
        }
    }

    /**
     * 刷新标签页红点
     *
     * @param position 标签页位置
     */
    private void onRedDotUpdate(int position) {
        // Refreshes the dot only when the selected page is the tab RedDotHelper tracks.
        if (position == RedDotHelper.redDotTab) {
            showRedDot(RedDotHelper.getRedDot());
        }
    }

    // 定时器用于延迟检测插屏广告
    private Timer interstitialTimer;
    private TimerTask interstitialTask;
    private long intervalSeconds;
    private int interstitialStep;
    private int interstitialThreshold;
    private int interstitialCount;
    private boolean interstitialEnabled;
    private boolean userTouched;

    /**
     * Closes the drawer 310 ms after the menu item has started its activity, instead of at once.
     */
    private void closeDrawerDelayed() {
        if (mDrawerLayout != null) {
            mDrawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 310);
        }
    }

    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.show();
    }

    private void setupStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    private void setupTabLayout() {
        // The bar is hidden under the organ config or when tab config is off; setupViewPager then
        // holds only the home page, yet items are still added for every configured key.
        if (BoostApplication.shouldUseOrganConfig() || !PlacementConfigs.getConfigKeys().isEnabled()) {
            binding.bottomBar.setVisibility(View.GONE);
        } else {
            binding.bottomBar.setVisibility(View.VISIBLE);
        }
        for (String key : PlacementConfigs.getConfigKeys().getKeyList()) {
            binding.bottomBar.addItem(tabMap.get(key).first);
        }

        binding.bottomBar.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                getBinding(MainActivity.this).viewPager.setCurrentItem(position, false);
                // The drawer can be swiped open only on the first tab and stays locked closed on
                // all others.
                mDrawerLayout.setDrawerLockMode(position != 0 ?
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
                ViewGroup tabChild = getBinding(MainActivity.this).bottomBar.getItem(position);
                // Logs the tab view's tag, set in initTabs, as the event name.
                Analytics.getInstance().logEvent(String.valueOf(tabChild.getTag()));
            }
        });
    }

    private void initViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        bindHeaderViews();
        // All four drawer items route through onClick's switch.
        binding.myDeviceStatus.setOnClickListener(this);
        binding.settingBtn.setOnClickListener(this);
        binding.feedbackBtn.setOnClickListener(this);
        binding.aboutBtn.setOnClickListener(this);
    }

    private void bindHeaderViews() {
        freeTrashText = findViewById(R.id.free_trash);
        TextView optimizeTimeText = findViewById(R.id.optimize_time);
        long lastUpdateTime = AppPrefs.getInstance().getLastUpdateTime();
        // Whole days since the last update, plus one: e.g. 36 hours ago gives 1 + 1 = 2, and
        // earlier the same day gives 1.
        optimizeTimeText.setText(String.valueOf((int) ((System.currentTimeMillis() - lastUpdateTime) / DateUtils.DAY_IN_MILLIS) + 1));
        updateFreeTrashText();
    }

    private void initTabs() {
        // Clearing first means a repeated call replaces entries instead of keeping old tab views.
        if (tabMap.size() > 0) {
            tabMap.clear();
        }
        homeFragment = new HomeFragment();
        hotNewsFragment = HotNewsFragment.newInstance(true, false, false,
                false, "", "", "");
        // The tiny-video slot holds a CustomizeTinyVideoFragment.
        tinyVideoFragment = new CustomizeTinyVideoFragment();
        mainMoreFragment = MainMoreFragment.newInstance();
        cleanFragment = new CleanFragment();

        BottomBarTab tabHome = BottomBarTab.create(MainActivity.this,
                R.string.home_item_main_activity, R.color.home_uncheck_color,
                R.color.home_check_color, R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
        tabHome.setTag(StringDecoder.decode(""));

        BottomBarTab tabHot = BottomBarTab.create(MainActivity.this,
                R.string.hot_item_main_activity, R.color.home_uncheck_color,
                R.color.home_check_color, R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
        tabHot.setTag(StringDecoder.decode(""));

        BottomBarTab tabTinyVideo = BottomBarTab.create(MainActivity.this,
                R.string.tiny_video_item_main_activity, R.color.home_uncheck_color,
                R.color.home_check_color, R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
        tabTinyVideo.setTag(StringDecoder.decode(""));

        BottomBarTab tabFeatured = BottomBarTab.create(MainActivity.this,
                R.string.featured_item_main_activity, R.color.home_uncheck_color,
                R.color.home_check_color, R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
        tabFeatured.setTag(StringDecoder.decode(""));

        BottomBarTab tabClean = BottomBarTab.create(MainActivity.this,
                R.string.clean_item_main_activity, R.color.home_uncheck_color,
                R.color.home_check_color, R.drawable.icon_clean_uncheck, R.drawable.icon_clean_check);
        tabClean.setTag(StringDecoder.decode(""));

        tabMap.put(StringDecoder.decode(""), Pair.create(tabHome, homeFragment));
        tabMap.put(StringDecoder.decode(""), Pair.create(tabHot, hotNewsFragment));
        tabMap.put(StringDecoder.decode(""), Pair.create(tabTinyVideo, tinyVideoFragment));
        tabMap.put(StringDecoder.decode(""), Pair.create(tabFeatured, mainMoreFragment));
        tabMap.put(StringDecoder.decode(""), Pair.create(tabClean, cleanFragment));
    }

    /**
     * When the policy says not to show, the other fields stay at their defaults and every
     * interstitial path checks interstitialEnabled first.
     */
    private void loadInterstitialConfig() {
        PlacementConfigs.RiskPolicy riskPolicy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.HOME_INTERSTITIAL_LEVEL);
        interstitialEnabled = riskPolicy.checkShow();
        if (!interstitialEnabled) {
            return;
        }
        intervalSeconds = riskPolicy.intervalSeconds;
        interstitialStep = riskPolicy.stageB;
        interstitialThreshold = riskPolicy.stageA;
        // The saved count is restored, except on the first launch of the day (daily counter 1 from
        // updateLaunchStats), when it restarts from 0 and is saved.
        interstitialCount = AppPrefs.getInstance().getFrameRate();
        if (AppPrefs.getInstance().getGCount() == 1) {
            interstitialCount = 0;
            AppPrefs.getInstance().setFrameRate(interstitialCount);
        }
    }

    /**
     * Order matters: exitDialogView is needed by the back handling, tabMap must be filled by
     * initTabs before setupViewPager and setupTabLayout look up keys, and the dot is drawn only
     * after tabs exist.
     */
    private void initUi() {
        exitDialogView = findViewById(R.id.exit_dialog);

        initViews();

        RedDotHelper.setTabCount(PlacementConfigs.getConfigKeys().getKeyList().size());

        initTabs();

        setupViewPager();

        setupTabLayout();

        showRedDot(RedDotHelper.getRedDot());

        binding.drawerLayout.addDrawerListener(this);
    }

    private void setupViewPager() {
        // Same condition as in setupTabLayout, so the page list and the tab bar agree on which
        // pages exist.
        if (!BoostApplication.shouldUseOrganConfig() && PlacementConfigs.getConfigKeys().isEnabled()) {
            for (String key : PlacementConfigs.getConfigKeys().getKeyList()) {
                fragmentList.add(tabMap.get(key).second);
            }
        } else {
            fragmentList.add(homeFragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so no page is dropped when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(fragmentList.size());
        binding.viewPager.setCurrentItem(initialPage);

        binding.viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 2 send their own stats before the shared red-dot and tab sync.
                if (position == 0) {
                    StatsReporter.reportPage(StringDecoder.decode(""));
                    StatsReporter.reportPair(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
                if (position == 2) {
                    StatsReporter.reportPair(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
                notifyPageSelected(MainActivity.this, position);
                // Keeps the bottom bar in step when the page changes by a swipe.
                binding.bottomBar.setCurrentItem(position);
            }
        });
    }

    /**
     * Only a click is reported; load, show, error and close are ignored.
     */
    public void showInterstitialAd() {
        AdManager.getInstance().requestAdWithFlag(this,
                StringDecoder.decode(""),
                null,
                false,
                MainActivity.getTag(),
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                        AdCallbackHelper.reportAdClick(this);
                    }

                    @Override
                    public void onAdError(String errorMsg) {
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the tick has not fired, each touch restarts the countdown, so it fires only after
        // intervalSeconds with no touch.
        if (interstitialEnabled && !userTouched) {
            cancelInterstitial();
            scheduleInterstitial();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A visible exit dialog is closed and that back press ends there.
        if (exitDialogView.getVisibility() == View.VISIBLE) {
            exitDialogView.setVisibility(View.GONE);
            return;
        }
        handleBackFallback();
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops repeated taps that come too close together.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.feedback_btn:
                Analytics.getInstance().logEvent(StringDecoder.decode(""));
                showFeedbackDialog();
                break;
            case R.id.setting_btn:
                Analytics.getInstance().logEvent(StringDecoder.decode(""));
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
                closeDrawerDelayed();
                break;
            case R.id.about_btn:
                Analytics.getInstance().logEvent(StringDecoder.decode(""));
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                closeDrawerDelayed();
                break;
            case R.id.my_device_status:
                Analytics.getInstance().logEvent(StringDecoder.decode(""));
                startActivity(new Intent(MainActivity.this, MyDeviceStatusActivity.class));
                closeDrawerDelayed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts the notification before the layout is set; it needs only the context.
        showCleanNotification();

        HashMap<String, String> eventParams = new HashMap<String, String>() {{
            put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        }};
        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), eventParams);

        TaskCenter.getInstance().mark(StringDecoder.decode(""));
        // Read before the layout is set and used later by setupViewPager.
        initialPage = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        AppScanner.applyTaskDescription(this);
        // binding is null until here, so every step that touches views comes after this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        NavigationBarUtils.addVisibilityListener(this, this::setBannerHeight);

        if (AppScanner.shouldNotify(this)) {
            NotificationUpdater.getInstance().refresh();
        }

        // updateLaunchStats runs before checkPermissions and loadInterstitialConfig, which rely on
        // the updated counters.
        registerReceivers();
        setupVideoAds();
        initUi();
        bindHeaderViews();
        intentHandled = handleIntentAction(getIntent());
        recordEvent();
        updateLaunchStats();
        checkPermissions();
        TaskCenter.getInstance().start();
        loadInterstitialConfig();
        // Auto Wi-Fi test only when the intent was not routed elsewhere and this is not the first
        // launch.
        if (!intentHandled && PolicyStore.getLastBoostTime() > 1) {
            startWifiTestIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are unregistered only if they were created, then tab views in tabMap are
        // released.
        ResourceCleaner.getInstance().release();

        if (cleanReceiver != null) {
            unregisterReceiver(cleanReceiver);
        }

        if (backReceiver != null) {
            unregisterReceiver(backReceiver);
        }

        releaseTabs();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Transparent status bar with the drawer closed, brand color while open.
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF4278F8));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Routes later intents the same way as the launch one, but intentHandled keeps the launch
        // result.
        handleIntentAction(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // Stops the pending tick while in the background; onResume schedules a new one.
        if (interstitialEnabled) {
            cancelInterstitial();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results of requests made with another code.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }

        int length = permissions.length;

        for (int i = 0; i < length; i++) {
            // TaskCenter is refreshed once if one specific permission was granted.
            if (StringDecoder.decode("").equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                TaskCenter.getInstance().refresh();
                break;
            }
        }
        // On first run the guide is shown and first run marked done only when no asked permission
        // was denied; later runs show the guide regardless.
        if (PolicyStore.isFirstRun()) {
            if (RuntimePermissions.getDeniedPermissions(this, permissions) == null) {
                showWallpaperGuide();
                PolicyStore.markFirstRunDone();
            }
        } else {
            showWallpaperGuide();
        }
        if (intentHandled) {
            return;
        }
        // The auto Wi-Fi test after a permission result also needs the AUTO_DETECT policy's
        // autoLoad flag.
        if (PlacementConfigs.getPolicy(AdPlacements.RiskLevel.AUTO_DETECT).autoLoad) {
            startWifiTestIfNeeded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        long lastOpenTime = AppPrefs.getInstance().getMemBoostTime();
        // Within five minutes (300000 ms) of the last memory boost the cleaning counts as
        // complete.
        if (System.currentTimeMillis() - lastOpenTime <= 5 * 60 * 1000) {
            mIsCompleteClean = true;
        } else {
            mIsCompleteClean = false;
        }
        updateFreeTrashText();

        StatsReporter.getInstance(getApplicationContext()).reportActive();
        StatsReporter.getInstance(getApplicationContext()).reportShow();
        AppPrefs.getInstance().setFlagG(true);

        if (AppPrefs.getInstance().isPermissionTipsShown()
                && AppPrefs.getInstance().isDarkMode()
                && !AppPrefs.getInstance().isEnabledI()) {
            AppPrefs.getInstance().setFlagI(true);
        }

        // Each return to the foreground clears userTouched and starts a fresh countdown.
        if (interstitialEnabled) {
            userTouched = false;
            cancelInterstitial();
            scheduleInterstitial();
        }
    }

    public void releaseTabs() {
        // Releases the tab view of every tabMap entry, whether or not it was added to the bar.
        for (String key : tabMap.keySet()) {
            BottomBarTab bottomBarTab = tabMap.get(key).first;
            bottomBarTab.release();
        }
    }

    /**
     * With the bar hidden, only page 0 exists; otherwise the tag's index in the key list is used,
     * -1 if absent, and an empty list leaves the selection unchanged.
     */
    public void selectAimTab(String tabTag) {
        if (BoostApplication.shouldUseOrganConfig() || !PlacementConfigs.getConfigKeys().isEnabled()) {
            binding.bottomBar.setCurrentItem(0);
            return;
        }
        List<String> configList = PlacementConfigs.getConfigKeys().getKeyList();
        if (configList == null || configList.isEmpty()) {
            return;
        }
        int aimCurrentItem = configList.indexOf(tabTag);
        binding.bottomBar.setCurrentItem(aimCurrentItem);
    }

    public void setStatusBarColor(@ColorInt int color) {
        // Window status bar color is only set on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public boolean shouldShowPermissionRequestDialog() {
        // The rationale dialog is wanted until the guide flag is saved by showPermissionRationale.
        return !AppPrefs.getInstance().isGuideDone();
    }

    public void showRedDot(int dotVisibility) {
        binding.bottomBar.setRedDot(dotVisibility);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every screen started from this activity, including those from handleIntentAction, gets
        // the right-enter, left-exit slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
