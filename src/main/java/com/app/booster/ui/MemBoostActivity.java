/*
 * Runs the memory boost screen in one of two modes chosen in init: a fresh scan when at least five
 * minutes have passed since the last recorded scan, otherwise the result fragment straight away. A
 * fresh scan runs scanApps on a computation thread, which fills memValues, apps and appsMap, and
 * delivers the list on the main thread to showScanResult. That starts the usage-percent animation,
 * whose end starts the boost animation and the status bar colour fade. iconsView's finish callback
 * then runs finishBoost, which updates AppPrefs totals, shows the result fragment and passes the
 * non-ignored packages to MemoryUtil.killApps. The resultShown and exiting flags steer back
 * presses and stop a late finishBoost.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import app.core.NotificationHelper;
import app.core.AdManager;
import app.core.InstalledApp;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.Analytics;
import app.core.BitmapUtils;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.FormatUtil;
import app.core.MemBoostBinding;
import app.core.MemoryUtil;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tyrantgit.explosionfield.ExplosionField;

public class MemBoostActivity extends BaseScanActivity implements View.OnClickListener {

    // ==================== 常量定义 ====================

    /**
     * 判断是否是第一次清理的Intent标识
     */
    public static final String FIRST_BOOST_INTENT = StringCipher.decrypt("");

    /**
     * 字体资源路径
     */
    private static final String TYPEFACE_ASSET = StringCipher.decrypt("");

    /**
     * 动作标识
     */
    private static final String EXTRA_ACTION = StringCipher.decrypt("");

    /**
     * 取消通知动作
     */
    private static final String ACTION_CANCEL_NOTIFICATION = StringCipher.decrypt("");

    private static final String TAG = MemBoostActivity.class.getSimpleName();

    // ==================== 视图绑定 ====================

    private MemBoostBinding binding;

    // ==================== UI 控制类 ====================

    /**
     * 扫描结果Fragment
     */
    private HotNewsFragment hotNewsFragment;

    // ==================== 数据类 ====================

    /**
     * 已扫描到的应用列表
     */
    private List<InstalledApp> apps = new ArrayList<>();

    /**
     * 可在列表中移除的项目
     */
    private Set<String> ignoredPackages;

    /**
     * 存储空间数据（0:free, 1:total）
     */
    private int[] memValues = new int[]{0, 0};

    /**
     * 应用映射表
     */
    private final HashMap<String, InstalledApp> appsMap = new HashMap<>();

    // ==================== 标志位 ====================

    /**
     * 是否是首次清理
     */
    private boolean firstBoost;

    /**
     * 是否需要重新扫描应用
     */
    private boolean freshScan;

    /**
     * 是否已显示结果界面
     */
    private boolean resultShown = false;

    /**
     * 是否正在退出
     */
    private boolean exiting = false;

    // ==================== 动画/计时器相关 ====================

    /**
     * 清理计数动画
     */
    private ValueAnimator iconsAnimator;

    /**
     * 状态栏颜色变化动画
     */
    private ValueAnimator statusBarAnimator;

    /**
     * 进度条动画
     */
    private ValueAnimator progressAnimator;

    // ==================== 对话框 ====================

    /**
     * 退出提示对话框
     */
    private AlertDialog exitDialog;

    // ==================== 线程相关 ====================

    /**
     * 扫描任务
     */
    private Disposable scanDisposable;

    // ==================== 方法 ====================

    private void showScanResult(List list) throws Exception {

        // Runs on the main thread with the list scanApps emitted, but works from the apps field,
        // which holds the same list. With no apps it goes straight to the result fragment;
        // otherwise it sets the asset font and starts the percent animation, whose end drives the
        // boost.
        TextView percentView;

        if (apps == null || apps.size() == 0) {
            showResultFragment();
            return;
        }

        percentView = findViewById(R.id.usage_percent);
        TextView unit = findViewById(R.id.unit);
        percentView.setTypeface(Typeface.createFromAsset(getAssets(), TYPEFACE_ASSET));
        unit.setTypeface(Typeface.createFromAsset(getAssets(), TYPEFACE_ASSET));
        updatePercent(percentView, unit, findViewById(R.id.usage_layout));

        addAdHeader(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    /**
     * Maps the animator fraction 0..1 onto the number of apps in appsMap, rounded. Example: 15
     * apps at fraction 0.4 shows 6 of 15; at 1.0 it shows 15 of 15.
     */
    private void updateCountText(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        binding.closeCountText.setText(String.format(
                getString(R.string.close_run_consumers),
                Math.round(appsMap.size() * fraction),
                appsMap.size()
        ));
    }

    /**
     * Its only caller is iconsView's finish callback. The exiting flag, set by a back press, and
     * isFinishing() keep it from recording stats or killing apps once the user has left.
     */
    private void finishBoost() {
        if (exiting) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        long savedSpace = AppPrefs.getInstance().getSavedSpace();
        // The cast to long happens before the multiplication by 1024, so a large stored value
        // cannot overflow int; showResultFragment applies the same scaling before formatSize.
        long freedBytes = (long) AppPrefs.getInstance().getFreedMemory() * 1024;
        savedSpace += freedBytes;
        AppPrefs.getInstance().setSavedSpace(savedSpace);
        // Counts this boost and stamps both the boost time and the last tool time with the current
        // time.
        int count = AppPrefs.getInstance().getOptimizeCount() + 1;
        AppPrefs.getInstance().setOptimizeCount(count);
        AppPrefs.getInstance().setMemBoostTime(System.currentTimeMillis());
        AppPrefs.getInstance().setLastToolTime(System.currentTimeMillis());

        binding.boostAnimView.pauseAnimation();

        // This call also stops any scan and dismisses an open exit dialog before the kill below.
        showResultFragment();

        // Collects the scanned packages still present in appsMap, that is, those not in the
        // ignored set; this list is what MemoryUtil.killApps receives.
        List<String> whiteList = new ArrayList<>();
        for (InstalledApp info : apps) {
            if (appsMap.containsKey(info.packageName)) {
                whiteList.add(info.packageName);
            }
        }
        // 非第一次打开
        if (!firstBoost ||
                BoostApplication.isChannelPackAndIbu()) {
            // On a first boost the ad is requested only when
            // BoostApplication.isChannelPackAndIbu() is true; every later boost requests it.
            AdManager.getInstance().loadAd(
                    this,
                    null,
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
            );
        }

        MemoryUtil.killApps(this, whiteList);

        binding.boostAnimView.cancelAnimation();
    }

    /**
     * Applies one animated ARGB value to both the status bar and the root background so they
     * change together.
     */
    private void updateStatusBarColor(ValueAnimator animator) {
        int color = (int) animator.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * Confirm action of the exit dialog: it records a stat and finishes, and finish() then
     * disposes the scan and cancels the progress animator.
     */
    private void stopBoosting() throws Exception {
        StatsReporter.getInstance(this).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
        finish();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void startBoostAnimation() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));

        binding.scanLayout.setVisibility(View.GONE);
        binding.boostLayout.setVisibility(View.VISIBLE);
        binding.boostAnimView.playAnimation();

        iconsAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        // Duration is the per-icon duration minus 50 ms, times the number of icons, capped at 20
        // like the sublist below. Example: 300 ms per icon and 8 apps give 250 × 8 = 2000 ms; 30
        // apps still give 250 × 20 = 5000 ms.
        long boostDuration = (binding.iconsView.getAnimationDuration() - 50L) * Math.min(appsMap.size(), 20);

        iconsAnimator.setDuration(boostDuration);
        iconsAnimator.addUpdateListener(animation -> updateCountText(animation));

        iconsAnimator.start();

        // This registration is the only path from the boost animation to finishBoost.
        binding.iconsView.setOnFinishListener(this::finishBoost);     // 回调

        // appsMap is a HashMap, so which 20 apps get icons follows its iteration order, not scan
        // order.
        List<InstalledApp> iconsList = new ArrayList<>(appsMap.values());
        binding.iconsView.setAppsIcons(iconsList.subList(0, Math.min(iconsList.size(), 20)));
    }

    private void startColorAnimation(int... colors) {

        // ofArgb blends the colours in ARGB space; each colour adds one second, so the two-colour
        // call from animateProgress lasts 2000 ms at a linear rate.
        statusBarAnimator = ValueAnimator.ofArgb(colors);
        statusBarAnimator.addUpdateListener(animation -> updateStatusBarColor(animation));
        statusBarAnimator.setDuration(1000 * colors.length);
        statusBarAnimator.setInterpolator(new LinearInterpolator());
        statusBarAnimator.start();
    }

    /**
     * Reached from showScanResult with no apps, from showResultWithoutScan and from finishBoost.
     * Stopping the scan first keeps a late scan result from restarting the percent animation over
     * the result, and setting resultShown switches back presses from the exit dialog to normal
     * handling.
     */
    private void showResultFragment() {

        stopScan();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BitmapUtils.darken(getResources().getColor(R.color.color_0758FF)));
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        resultShown = true;
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.titleBar.titleLayout.setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.resultLayout.setVisibility(View.VISIBLE);

        String freedSize = FormatUtil.formatSize(
                ((long) AppPrefs.getInstance().getFreedMemory()) * 1024);
        // A fresh scan shows the freed amount; otherwise a fixed speed-up tip is shown.
        String freedSpaceInfo = freshScan ?
                getString(R.string.freed_member_str, freedSize) :
                getResources().getString(R.string.phone_speed_up_tip);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hotNewsFragment = HotNewsFragment.newInstance(false,
                false,
                true,
                true,
                freedSpaceInfo,
                getResources().getString(R.string.mem_booster_result_text_desc),
                StringCipher.decrypt("")
        );

        transaction.add(R.id.memResultContainer, hotNewsFragment);
        // commitAllowingStateLoss lets the transaction run even after the state is saved, for
        // example when the boost callback fires while the activity is in the background, at the
        // cost of the fragment not being restored from saved state.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Derives the percent from memValues, with free at index 0 and total at index 1: used is total
     * minus free, then 2 points are added. Example: total 4000 and free 1000 give 3000/4000 = 75,
     * shown as 77.
     */
    private void updatePercent(TextView percentView, TextView unit, RelativeLayout textLayout) {
        final int usedMemory = memValues[1] - memValues[0];
        final int total = memValues[1];
        int usedPercent = (int) (usedMemory / (float) total * 100) + 2;
        if (!freshScan) {
            // 非新扫描，扣除上次记录的内存占用
            int oldUsedMemory = AppPrefs.getInstance().getUsedMemory();
            usedPercent = (int) ((usedMemory - oldUsedMemory) / (float) total * 100) - 2;
        }
        // Caps the shown value at 99; for example, a computed 101 becomes 99.
        if (usedPercent >= 100) {
            // should not get 100
            usedPercent = 99;
        }
        animateProgress(usedPercent, percentView, unit, textLayout);
    }

    private void animateProgress(
            int usedPercent, TextView percentView,
            TextView unit,
            final RelativeLayout textLayout) {

        // Counts from 0 up to usedPercent over 1.5 s; a negative target makes the values go below
        // zero, which the listener shows as 0.
        progressAnimator = ValueAnimator.ofInt(0, usedPercent);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(valueAnimator -> {
            int i = (int) valueAnimator.getAnimatedValue();
            if (i < 0) {
                i = 0;
            }
            if (percentView != null) {
                percentView.setText(String.valueOf(i));
            }

        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() in finish() also fires onAnimationEnd, and finish() calls
                // super.finish() first, so this check keeps the boost from starting while the
                // screen closes.
                if (isFinishing()) {
                    return;
                }

                binding.scanAnimView.pauseAnimation();
                binding.scanLayout.setVisibility(View.GONE);
                // Stamps the scan time that init compares against its five-minute window, so
                // reopening within five minutes skips the scan.
                AppPrefs.getInstance().setMemScanTime(System.currentTimeMillis());
                Analytics.getInstance().logEvent(
                        StringCipher.decrypt("")
                );
                startBoostAnimation();

                startColorAnimation(
                        getResources().getColor(R.color.color_FF6542),
                        getResources().getColor(R.color.color_0758FF));

                // Stores used memory, total minus free, as both used and freed; showResultFragment
                // and finishBoost read the freed value.
                AppPrefs.getInstance().setUsedMemory(memValues[1] - memValues[0]);
                AppPrefs.getInstance().setFreedMemory(memValues[1] - memValues[0]);

                getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
            }
        });
        progressAnimator.start();
    }

    /**
     * firstBoost is read again here from the same extra as in onCreate. freshScan is true when at
     * least 300000 ms (5 minutes) have passed since the last scan; for example, a scan 4 minutes
     * ago gives false and the stored result is shown.
     */
    private void init() {
        Intent intent = getIntent();
        firstBoost = intent.getBooleanExtra(FIRST_BOOST_INTENT, false);
        long lastSeenTime = AppPrefs.getInstance().getMemScanTime();
        // 距上次超过 5 分钟才重新扫描
        freshScan = (((System.currentTimeMillis() - lastSeenTime)) >= 300000L) ? true : false;

        if (freshScan) {
            // Starting the scan before setupUi works because the result is posted to the main
            // thread, which is still busy in onCreate, so showScanResult runs only after setupUi
            // has prepared the scan views.
            startScan();
        }

        setupUi();

        String action = intent.getStringExtra(EXTRA_ACTION);
        // Cancels the helper's notification only when the intent carries the matching action
        // extra.
        if (action != null && action.equals(ACTION_CANCEL_NOTIFICATION)) {
            cancelNotification();
        }
    }

    private void showResultWithoutScan() {
        binding.scanLayout.setVisibility(View.GONE);
        showResultFragment();
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(ACTION_CANCEL_NOTIFICATION);
        notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);
    }

    /**
     * Disposes any earlier subscription so only one scan can post a result. Errors go to an empty
     * consumer and change nothing on screen.
     */
    private void startScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }

        scanDisposable = Observable.<List>create(emitter -> scanApps(emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showScanResult(list),
                        Functions.emptyConsumer());
    }

    private void stopScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * The scan animation repeats without end until animateProgress pauses it when the percent
     * animation ends.
     */
    private void setupUi() {
        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.titleText.setText(getResources().getString(R.string.phone_boost));

        AdManager.getInstance().requestAdNoCallback(
                this,
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt(""),
                true);

        if (!freshScan) {
            showResultWithoutScan();
        } else {
            binding.scanLayout.setVisibility(View.VISIBLE);
            binding.resultLayout.setVisibility(View.GONE);

            binding.scanAnimView.setRepeatMode(ValueAnimator.RESTART);
            binding.scanAnimView.setRepeatCount(ValueAnimator.INFINITE);

            int screenHeight = ScreenUtils.getScreenHeight(this);
            ScreenUtils.applyScreenHeight(this, screenHeight);
            binding.scanAnimView.setScale(4);
            binding.scanAnimView.setSpeed(1);
            binding.scanAnimView.playAnimation();

            binding.percentText.setTypeface(Typeface.createFromAsset(getAssets(), TYPEFACE_ASSET));
            binding.unitText.setTypeface(Typeface.createFromAsset(getAssets(), TYPEFACE_ASSET));
        }
    }

    /**
     * Runs on a computation thread. It replaces memValues, apps and ignoredPackages and updates
     * appsMap; the main thread reads them in showScanResult after onNext hands the result over.
     */
    private void scanApps(ObservableEmitter emitter) throws Exception {
        ignoredPackages = AppPrefs.getInstance().getIgnoredApps();

        memValues = MemoryUtil.getMemoryInfo();

        // The old list is emptied before the reference is swapped for the scanner's new list.
        apps.clear();
        apps = AppScanner.getInstance(this).scanApps(getApplicationContext());

        // appsMap is keyed by package name and is not cleared first: ignored packages are removed
        // and others are added or replaced, so duplicate package names collapse to one entry.
        for(InstalledApp info : apps) {
            if (ignoredPackages.contains(info.packageName)) {
                appsMap.remove(info.packageName);
            }
            else {
                appsMap.put(info.packageName, info);
            }
        }

        emitter.onNext(apps);
    }

    /**
     * The caller gets RESULT_OK only for a first boost. super.finish() runs before the progress
     * animator is cancelled, so its end listener sees isFinishing() and returns.
     */
    @Override
    public void finish() {

        if (firstBoost) {
            setResult(RESULT_OK);
        }

        super.finish();

        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {

        // Before the result appears, back opens the exit dialog instead of leaving.
        if (!resultShown) {
            showExitHintDialog();
            return;
        }

        // fragment 里优先拦截单次返回
        if (hotNewsFragment != null) {
            // HotNewsFragment may consume the press; the activity closes only if it does not.
            if (hotNewsFragment.handleBackPress()) {
                return;
            }
        }

        // exiting is set before the close, so a finishBoost callback arriving afterwards returns
        // at once.
        exiting = true;
        super.onBackPressed();

        if (resultShown) {
            Analytics.getInstance().logEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    TAG
            );
        }

        // Broadcasts an action made of the package name plus a decoded suffix after leaving.
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringCipher.decrypt(""));
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * The binding must exist before init, since setupUi and the scan callbacks use it. The status
     * bar starts at color_FF6542, the first colour of the later fade to color_0758FF.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppScanner.applyTaskDescription(this);
        binding = MemBoostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));

        firstBoost = getIntent().getBooleanExtra(FIRST_BOOST_INTENT, false);

        ExplosionField.attach2Window(this);

        init();
    }

    @Override
    public void onDestroy() {
        // Cancels the view animations and value animators so their listeners stop updating the
        // window and views after destroy; the progress animator is cancelled in finish() instead.
        binding.scanAnimView.cancelAnimation();
        binding.boostAnimView.cancelAnimation();

        if (iconsAnimator != null) {
            iconsAnimator.cancel();
            iconsAnimator = null;
        }

        if (statusBarAnimator != null) {
            statusBarAnimator.cancel();
            statusBarAnimator = null;
        }

        super.onDestroy();
    }

    /**
     * exitDialog is kept so showResultFragment can dismiss it if the boost finishes while the
     * dialog is open; confirming runs stopBoosting.
     */
    public void showExitHintDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        builder.setMessage(getResources().getString(R.string.mem_exit_hint_desc));
        builder.setConfirmText(getResources().getString(R.string.mem_exit_hint_stop));
        builder.setCancelText(getResources().getString(R.string.mem_exit_hint_goon));
        builder.setOnConfirmListener(this::stopBoosting);
        builder.setOnCancelListener(null);
        exitDialog = DialogCreator.create(builder);
        exitDialog.show();
    }

    /**
     * Every activity started from here slides in from the right; finish() uses the reverse pair.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
