/*
 * Runs the battery-saver screen as a chain of animations. A looping scan animation starts a
 * background scan of user apps and checks on each loop whether it has finished; a detect animation
 * then leads into a clean animation, where up to ten app icons float toward a counter, before a
 * result fragment is added. The scan thread and the UI share scannedApps, appsToClose and the
 * scanDone flag, while the icon animators share pendingIcons and finishedAnimations. Opening the
 * screen again within five minutes of the last run goes straight to the result. Before the result,
 * back shows an exit dialog; after it, the fragment gets the back press first.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import app.core.AdManager;
import app.core.Analytics;
import app.core.InstalledApp;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.BackgroundTask;
import app.core.BatterySaverBinding;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.StatsReporter;
import app.core.StringCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import tyrantgit.explosionfield.ExplosionField;

public class BatterySaverActivity extends BaseScanActivity {

    /**
     * Passed as the last argument of the analytics event logged when leaving the result screen.
     */
    private static final String TAG = BatterySaverActivity.class.getSimpleName();

    private BatterySaverBinding binding;
    private HotNewsFragment resultFragment;
    /**
     * Kept so onDestroy can stop the status-bar fade if the screen closes mid-animation.
     */
    private ValueAnimator colorAnimator;
    /**
     * Kept so showResult can dismiss the dialog if the result appears while it is still open.
     */
    private AlertDialog exitDialog;

    /**
     * All user apps from the last scan; an empty list makes the scan loop skip straight to the
     * result.
     */
    private final List<InstalledApp> scannedApps = new ArrayList<>();
    /**
     * Scanned apps whose package is not in the ignored set; its size is the counter's target and
     * the stored closed count.
     */
    private final List<InstalledApp> appsToClose = new ArrayList<>();

    /**
     * Switches onBackPressed from showing the exit dialog to normal back handling.
     */
    private boolean resultShown = false;
    /**
     * Counts icon animators that have ended; the result is recorded when it reaches five, one per
     * icon view.
     */
    private int finishedAnimations = 0;
    /**
     * Set by the background scan once both lists are filled, and polled by the scan animation on
     * each repeat.
     */
    private final AtomicBoolean scanDone = new AtomicBoolean(false);
    /**
     * Queue of up to ten apps whose icons are still to be shown; each icon animator removes the
     * head at its start and at each repeat.
     */
    private final CopyOnWriteArrayList<InstalledApp> pendingIcons = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BatterySaverBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ExplosionField.attach2Window(this);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));
        setupUi();
    }

    private void startScan() {
        // Runs the app scan off the UI thread; the UI reads its lists only once scanDone is true.
        BackgroundTask.execute(() -> scanInstalledApps());
    }

    private void setupUi() {
        binding.titleBar.titleText.setText(getResources().getString(R.string.new_save_power_immediately_title_ll));

        AdManager.getInstance().requestAdNoCallback(this,  StringCipher.decrypt(""), null,  StringCipher.decrypt(""), true);
        binding.titleBar.backButton.setOnClickListener(this::onCloseClick);

        // 5 * 60 * 1000 = 300000 ms. The last-save time is stamped when the detect animation ends,
        // so reopening within five minutes skips every animation.
        if (System.currentTimeMillis() - AppPrefs.getInstance().getLastBatterySaveTime() > 5 * 60 * 1000) {
            binding.scanAnimation.playAnimation();
            // The detect animation plays only when apps were found, so this is the hand-off into
            // the clean phase.
            binding.detectAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Callbacks can still arrive after the user confirmed exit; returning early
                    // avoids stamping preferences or starting animations on a closing screen.
                    if (isFinishing()) return;
                    AppPrefs.getInstance().setLastBatterySaveTime(System.currentTimeMillis());
                    Analytics.getInstance().logEvent( StringCipher.decrypt(""));
                    binding.cleanAnimation.setVisibility(View.VISIBLE);
                    binding.detectAnimation.setVisibility(View.INVISIBLE);
                    // The clean animation and the colour fade run together; the fade ends on the
                    // blue that showResult also uses for the status bar.
                    startCleanAnimation();
                    startColorAnimation(getResources().getColor(R.color.color_FF6542), getResources().getColor(R.color.color_0758FF));
                    showInterstitialAd(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
            });
            binding.scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (isFinishing()) return;
                    // Each loop of the scan animation is a checkpoint, so the scan phase lasts at
                    // least one loop and ends on the first repeat after the scan finishes.
                    if (scanDone.get()) {
                        binding.scanAnimation.cancelAnimation();
                        // With no apps found, the result is shown directly, and recordCleanResult
                        // is not called, so the stored counts stay as they were.
                        if (scannedApps == null || scannedApps.size() == 0) {
                            showResult(getResources().getString(R.string.optimized));
                        } else {
                            binding.detectAnimation.setVisibility(View.VISIBLE);
                            binding.scanAnimation.setVisibility(View.INVISIBLE);
                            // Played at three times its normal speed.
                            binding.detectAnimation.setSpeed(3f);
                            binding.detectAnimation.playAnimation();
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (isFinishing()) return;
                    // The scan starts when the scan animation first starts, so the work overlaps
                    // the animation.
                    startScan();
                }
            });
        } else {
            showResult("");
        }
    }

    /**
     * Clears both lists before loading, so a repeated scan does not duplicate entries. For
     * example, 12 user apps with 3 of them ignored leave 9 in appsToClose.
     */
    private void scanInstalledApps() {
        scannedApps.clear();
        appsToClose.clear();
        scannedApps.addAll(AppScanner.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(), false));
        Set<String> favorites = AppPrefs.getInstance().getIgnoredApps();
        for (InstalledApp app : scannedApps) {
            if (!favorites.contains(app.packageName)) {
                appsToClose.add(app);
            }
        }
        // Set only after both lists are filled, so a repeat callback that sees true reads complete
        // lists.
        scanDone.set(true);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Shows the animated value out of the total, e.g. 4 of 9, using the value from the int
     * animator running from 0 to appsToClose.size().
     */
    private void updateCountText(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        int total = appsToClose.size();
        binding.countText.setText(String.format(getString(R.string.closing_battery_draining_apps), value, total));
    }

    /**
     * Applies the same interpolated colour to the status bar and the root background so they fade
     * as one.
     */
    private void applyStatusBarColor(ValueAnimator valueAnimator) {
        int color = (int) valueAnimator.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * Run when the exit dialog is confirmed; it stores a stat value before finishing.
     */
    private void closeActivity() throws Exception {
        StatsReporter.getInstance(this).storeValue( StringCipher.decrypt(""),  StringCipher.decrypt(""));
        finish();
    }

    /**
     * Each frame fades the icon in and out and lifts it toward the count text. Factor is the
     * animator's 0 to 1 progress, and y scales how far the icon rises.
     */
    private void animateIconBounce(ImageView icon, float y, ValueAnimator valueAnimator) {
        if (isFinishing()) return;
        float factor = (float) valueAnimator.getAnimatedValue();
        // Triangle curve: alpha peaks at the midpoint and is doubled to reach 1. For example, a
        // factor of 0.25 or 0.75 both give 0.5.
        float alpha = factor > 0.5f ? 1.0f - factor : factor;
        icon.setAlpha(alpha * 2.0f);
        // Negative translation moves the icon up by factor times y of its gap to the count text;
        // getY includes the current translation.
        icon.setTranslationY(-(icon.getY() - binding.countText.getY()) * factor * y);
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void startCleanAnimation() {
        // Reached when apps were found but all are ignored; the stored closed count becomes 0 and
        // the optimize count still goes up.
        if (appsToClose.isEmpty()) {
            recordCleanResult();
            return;
        }

        pendingIcons.clear();
        // At most ten icons are queued, even if more apps are listed.
        for (int i = 0; i < Math.min(appsToClose.size(), 10); i++) {
            pendingIcons.add(appsToClose.get(i));
        }

        binding.cleanAnimation.playAnimation();
        // Five icon views loop every 667 ms with staggered start delays, so each view takes the
        // next queued icon at a different moment.
        animateIcon(binding.appIcon1, 667, 0.6f, 0);
        animateIcon(binding.appIcon2, 667, 0.6f, 167);
        animateIcon(binding.appIcon3, 667, 0.6f, 333);
        animateIcon(binding.appIcon4, 667, 0.6f, 667);
        animateIcon(binding.appIcon5, 667, 0.6f, 833);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, appsToClose.size());
        valueAnimator.addUpdateListener(this::updateCountText);
        // Roughly one 667 ms cycle per group of five icons plus the last view's extra delay. With
        // 7 icons, round(1.4) = 1 gives 667 + 166 = 833 ms; with 10 icons, 2 gives 1500 ms.
        valueAnimator.setDuration(Math.round(pendingIcons.size() / 5.0f) * 667 + 833 - 667);
        valueAnimator.start();
    }

    /**
     * Fades through the given colours at 1000 ms per colour, so two colours take 2000 ms at a
     * constant rate.
     */
    private void startColorAnimation(int... colors) {
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(this::applyStatusBarColor);
        colorAnimator.setDuration(colors.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Reached from the scan loop, from recordCleanResult and from the five-minute shortcut; it
     * marks the result shown before anything else so back presses switch behaviour at once.
     */
    private void showResult(String notificationText) {
        recordStartTime();
        resultShown = true;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        // The headline is rebuilt from the stored closed-app count, replacing whatever text was
        // passed in.
        notificationText = getString(R.string.closed_use_power_app, AppPrefs.getInstance().getClosedAppCount());
        binding.titleBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.resultLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true, notificationText, getResources().getString(R.string.clean_result_text_desc), StringCipher.decrypt(""));
        transaction.add(R.id.result_container, resultFragment);
        // Allows the commit after the activity state is saved, for example when an animation ends
        // while the screen is in the background, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Stores the number of apps listed, the time and an incremented optimize count, then shows the
     * result.
     */
    private void recordCleanResult() {
        AppPrefs.getInstance().setClosedAppCount(appsToClose.size());
        AppPrefs.getInstance().setBatteryCloseTime(System.currentTimeMillis());
        AppPrefs.getInstance().setOptimizeCount(AppPrefs.getInstance().getOptimizeCount() + 1);
        showResult(getResources().getString(R.string.optimized));
    }

    /**
     * Loops 0 to 1 until the queue runs out, taking one icon at start and at each repeat. With 7
     * queued, the five starts take five, the first two repeats take the rest, and each animator is
     * cancelled at its next turn with nothing left.
     */
    private void animateIcon(ImageView icon, long duration, float y, long startDelay) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(va -> animateIconBounce(icon, y, va));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) return;
                // cancel() also delivers onAnimationEnd, so animators stopped by an empty queue
                // count toward the total as well.
                finishedAnimations++;
                // all five icon animations have ended
                if (finishedAnimations == 5) {
                    binding.cleanAnimation.cancelAnimation();
                    recordCleanResult();
                    // Ad load started once the clean phase is over.
                    AdManager.getInstance().loadAd(BatterySaverActivity.this, null,  StringCipher.decrypt(""),  StringCipher.decrypt(""));
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Stops the loop when the screen is closing; the resulting end callback returns
                // early because of its own isFinishing check.
                if (isFinishing()) {
                    valueAnimator.cancel();
                    return;
                }
                if (!pendingIcons.isEmpty()) {
                    icon.setImageDrawable(pendingIcons.get(0).icon);
                    pendingIcons.remove(0);
                } else {
                    valueAnimator.cancel();
                }
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isFinishing()) {
                    valueAnimator.cancel();
                    return;
                }
                if (!pendingIcons.isEmpty()) {
                    icon.setImageDrawable(pendingIcons.get(0).icon);
                    pendingIcons.remove(0);
                } else {
                    valueAnimator.cancel();
                }
            }
        });
        if (icon != null) {
            // The delay staggers the five views; the animator runs only if the view exists.
            icon.postDelayed(valueAnimator::start, startDelay);
        }
    }

    @Override
    public void onBackPressed() {
        // Before the result, back only offers the exit dialog and never leaves directly.
        if (!resultShown) {
            showExitHintDialog();
        } else {
            // A fragment that consumes the back press keeps the screen open.
            if (resultFragment != null && resultFragment.handleBackPress()) return;

            super.onBackPressed();
            if (resultShown) {
                Analytics.getInstance().logEvent( StringCipher.decrypt(""),  StringCipher.decrypt(""),  StringCipher.decrypt(""), TAG);
            }
            Intent intent = new Intent();
            // The broadcast action is the package name plus a suffix, sent after the screen begins
            // finishing.
            intent.setAction(getPackageName() +  StringCipher.decrypt(""));
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the animations so no listener fires on a destroyed screen.
        binding.scanAnimation.cancelAnimation();
        binding.detectAnimation.cancelAnimation();
        binding.cleanAnimation.cancelAnimation();
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Confirm leaves through closeActivity, and cancel has no listener. The dialog is kept in
     * exitDialog so showResult can close it.
     */
    public void showExitHintDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.battery_exit_hint_title));
        builder.setMessage(getResources().getString(R.string.battery_exit_hint_desc));
        builder.setConfirmText(getResources().getString(R.string.battery_exit_hint_stop));
        builder.setCancelText(getResources().getString(R.string.battery_exit_hint_goon));
        builder.setOnConfirmListener(() -> closeActivity());
        builder.setOnCancelListener(null);

        exitDialog = DialogCreator.create(builder);
        exitDialog.show();
    }
}
