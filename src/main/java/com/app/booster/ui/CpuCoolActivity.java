/*
 * Runs the CPU-cooler screen: it plays a looping scan animation while user apps are scanned in the
 * background. On the first repeat after the scan finishes, it stores a cooled-degree figure, a
 * timestamp and a derived cool speed, then adds a result fragment. A run within five minutes of
 * the last cooling goes straight to the result. The scan thread and the UI share scannedApps,
 * appsToClose and the scanDone flag. Back presses show an exit dialog until the result appears,
 * and after that go to the fragment first.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import app.core.NotificationHelper;
import app.core.AdManager;
import app.core.Analytics;
import app.core.InstalledApp;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.BackgroundTask;
import app.core.BoostManager;
import app.core.CommonDialogBuilder;
import app.core.CpuCoolBinding;
import app.core.DialogCreator;
import app.core.NotificationChannelManager;
import app.core.TemperatureMonitor;
import app.core.StatsReporter;
import app.core.StringCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCoolActivity extends BaseScanActivity {
    /**
     * Temperature read when the scan starts; finishCooling halves it to derive the stored cool
     * speed.
     */
    private double coolerTemp;
    private final String TAG = CpuCoolActivity.class.getSimpleName();
    private CpuCoolBinding binding;
    private HotNewsFragment resultFragment;
    private ValueAnimator animator;
    private AlertDialog exitDialog;


    private final List<InstalledApp> scannedApps = new ArrayList<>();
    private final List<InstalledApp> appsToClose = new ArrayList<>();
    private boolean resultShown = false;

    private final AtomicBoolean scanDone = new AtomicBoolean(false);
    /**
     * False until the first finishCooling call; later calls also recolour the status bar.
     */
    private boolean hasCooled = false;

    private void startCooling() {
        // Ad request made on every entry, including the shortcut path.
        AdManager.getInstance().requestAdNoCallback(this, StringCipher.decrypt(""), null, StringCipher.decrypt(""), true);
        // The 300000 ms window is measured from the cpu cool time that finishCooling stamps.
        if ((System.currentTimeMillis() - AppPrefs.getInstance().getCpuCoolTime() < 5 * 60 * 1000)
        ) {
            StatsReporter.getInstance(this).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
            showResult("");
        } else {
            // Captured before the scan, so the cool speed is based on the temperature at the
            // start.
            coolerTemp = TemperatureMonitor.getInstance().getCurrentTemp();
            binding.scanAnimation.playAnimation();
            binding.scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (isFinishing()) return;

                    // The scan animation loops until the background scan sets the flag; each
                    // repeat is a checkpoint.
                    if (scanDone.get()) {
                        binding.scanAnimation.cancelAnimation();
                        if (isFinishing()) return;
                        // With no apps found, the result appears without any cooling figures or
                        // timestamps being stored.
                        if (scannedApps == null || scannedApps.size() == 0) {
                            showResult(getResources().getString(R.string.optimized));
                        } else {
                            // Stamped only when apps were found, just before the cooling figures
                            // are saved.
                            AppPrefs.getInstance().setCpuCoolFoundTime(System.currentTimeMillis());
                            Analytics.getInstance().logEvent(StringCipher.decrypt(""));
                            finishCooling();
                            showInterstitialAd(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (isFinishing()) return;
                    // The scan starts alongside the animation's first start.
                    startScanInBackground();
                }
            });
        }
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Clears both lists first so a rerun does not duplicate entries; apps in the ignored set are
     * left out of appsToClose.
     */
    private void scanApps() {
        scannedApps.clear();
        appsToClose.clear();
        scannedApps.addAll(AppScanner.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(), false));
        Set<String> favorites = AppPrefs.getInstance().getIgnoredApps();
        for (InstalledApp app : scannedApps) {
            if (!favorites.contains(app.packageName)) {
                appsToClose.add(app);
            }
        }

        // Set last so the UI thread reads only fully filled lists.
        scanDone.set(true);
    }


    /**
     * Confirm handler of the exit dialog: stores a stat value, then finishes with the slide-out
     * transition.
     */
    private void closeActivity() throws Exception {
        StatsReporter.getInstance(this).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
        finish();
    }

    /**
     * Builds the headline from the stored cooled degrees and replaces the passed text. It turns
     * the header blue with light title colours, then adds the result fragment.
     */
    private void showResult(String notificationText) {
        recordStartTime();
        resultShown = true;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        String temperature = NotificationChannelManager.formatValue(this, AppPrefs.getInstance().getCooledDegrees());
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        String localePrefix = NotificationChannelManager.getLocalePrefix(this);
        String fallback = getString(R.string.cpu_cooler_to, temperature);
        // For either of two language codes, the text is the locale prefix joined directly to the
        // temperature; other languages get the formatted cpu_cooler_to string.
        String base = (lang.equals(StringCipher.decrypt("")) || lang.equals(StringCipher.decrypt("")))
                ? (localePrefix + temperature) : fallback;
        notificationText = base;

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        // Clears the light-status-bar flag set in onCreate, so status bar icons are drawn light on
        // the blue background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        binding.titleBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.titleBar.titleText.setTextColor(getResources().getColor(R.color.color_FFFBFCFD));
        binding.titleBar.backButton.setColorFilter(getResources().getColor(R.color.color_FFFBFCFD));

        getString(R.string.cooled_str, notificationText);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        resultFragment = HotNewsFragment.newInstance(false, false, true, true, notificationText, getResources().getString(R.string.cpu_cool_text_desc), StringCipher.decrypt(""));

        transaction.add(R.id.result_container, resultFragment);
        // Allows the commit even after the state is saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets up the dark title bar for the light status bar and starts the cooling flow. It also
     * clears the ongoing notification when the intent carries the matching extra.
     */
    private void init() {
        binding.titleBar.titleText.setText(getResources().getString(R.string.cpu_cooler));
        binding.titleBar.backButton.setOnClickListener(this::onCloseClick);
        binding.titleBar.titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        binding.titleBar.backButton.setColorFilter(getResources().getColor(R.color.colorBlack));

        startCooling();

        Intent intent = getIntent();
        String key = intent.getStringExtra(StringCipher.decrypt(""));
        if (key != null && key.equals(StringCipher.decrypt(""))) {
            cancelNotification();
        }
    }

    private void cancelNotification() {
        // The cast expects the named service to be a NotificationManager.
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringCipher.decrypt(""));
        notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);
    }


    /**
     * Runs once per cooling. It stores the cooled degrees, both timestamps and the optimize count,
     * calls boost with 10, derives the cool speed and shows the result.
     */
    private void finishCooling() {
        AppPrefs.getInstance().setCooledDegrees(TemperatureMonitor.getInstance().getTemperatureDelta());
        AppPrefs.getInstance().setLastToolTime(System.currentTimeMillis());
        // This timestamp gates the five-minute shortcut in startCooling.
        AppPrefs.getInstance().setCpuCoolTime(System.currentTimeMillis());
        BoostManager.getInstance().boost(10);
        AppPrefs.getInstance().setOptimizeCount(AppPrefs.getInstance().getOptimizeCount() + 1);
        if (hasCooled) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        } else {
            hasCooled = true;
        }
        AdManager.getInstance().loadAd(this, null, StringCipher.decrypt(""), StringCipher.decrypt(""));
        // formatValue must return numeric text here, or parseFloat throws NumberFormatException.
        float halfTemp = Float.parseFloat(NotificationChannelManager.formatValue(this, coolerTemp)) / 2f;
        // The result falls between half and five-eighths of the temperature. For example, "40"
        // gives a halfTemp of 20 and a speed from 20 up to, but not including, 25.
        float scrollSpeed = (float) (halfTemp + Math.random() * halfTemp / 2);
        AppPrefs.getInstance().setCoolSpeed(scrollSpeed);
        showResult(getResources().getString(R.string.optimized));
    }

    private void startScanInBackground() {
        BackgroundTask.execute(this::scanApps);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Slides the new screen in from the right.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide applied whenever this screen finishes, including through closeActivity.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppScanner.applyTaskDescription(this);
        binding = CpuCoolBinding.inflate(getLayoutInflater());
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FFFBFCFD));
        // Light status bar with dark icons during the scan; showResult switches it to blue with
        // light icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(binding.getRoot());
        init();
    }

    @Override
    public void onDestroy() {
        // Stops the scan loop so its repeat callback cannot fire after destruction.
        binding.scanAnimation.cancelAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!resultShown) {
            showExitHintDialog();
        } else {
            // A fragment that handles back keeps the screen open; otherwise it finishes, logs and
            // broadcasts.
            if (resultFragment != null && resultFragment.handleBackPress()) return;

            super.onBackPressed();
            if (resultShown) {
                Analytics.getInstance().logEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), TAG);
            }
            Intent intent = new Intent();
            intent.setAction(getPackageName() + StringCipher.decrypt(""));
            sendBroadcast(intent);
        }
    }

    /**
     * Confirm runs closeActivity and cancel has no listener. The dialog is stored so showResult
     * can dismiss it when the result arrives.
     */
    public void showExitHintDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.cpu_exit_hint_title));
        builder.setMessage(getResources().getString(R.string.cpu_exit_hint_desc));
        builder.setConfirmText(getResources().getString(R.string.cpu_exit_hint_stop));
        builder.setCancelText(getResources().getString(R.string.cpu_exit_hint_goon));
        builder.setOnConfirmListener(() -> closeActivity());
        builder.setOnCancelListener(null);

        exitDialog = DialogCreator.create(builder);
        exitDialog.show();
    }

}
