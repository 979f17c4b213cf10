/*
 * Shows an exit screen that ends in either an ad or a short countdown before the activity
 * finishes. onCreate chooses the path: if ads are enabled and the network is connected, it waits
 * for adView's layout and calls showAdSplash, otherwise startExitCountdown. The countdown polls
 * through ExitHandler every 200 ms, switching to the ad path if ads become available, or calling
 * closeActivity once the policy's exitSeconds have passed. SplashAdListener finishes the activity
 * when the ad closes or fails and rearranges the views when it is shown. Back presses are ignored
 * until closeActivity sets exitAllowed.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;

import app.core.AdManager;
import app.core.AdPlacements;
import app.core.AppPrefs;
import app.core.NetworkUtils;
import app.core.PlacementConfigs;
import app.core.StringCipher;
import app.core.ViewUtils;
import app.core.WeakAdListener;

import java.lang.ref.WeakReference;

public class ExitActivity extends BaseActivity {
    private LottieAnimationView lottieView;
    private ConstraintLayout contentLayout;
    private TextView exitingTextView;
    private TextView bottomExitTextView;
    private TextView thanksTextView;
    private ImageView smallIconView;
    private FrameLayout exitBackgroundLayout;
    /**
     * Set when the countdown starts; ExitHandler reads it through getStartTime to decide when to
     * close.
     */
    private long startTime;
    /**
     * Holds only a weak reference, so pending delayed messages do not keep a destroyed activity
     * reachable.
     */
    private ExitHandler exitHandler;
    private AutoRefreshAdView adView;
    /**
     * Only closeActivity sets this, so on the ad path back presses stay ignored.
     */
    private boolean exitAllowed = false;
    private static final int MSG_COUNTDOWN = 0;
    private static final int MSG_FINISH_ACTIVITY = 1;
    private static final int MSG_EXTRA = 2;
    public static final int SECOND = 1000;
    private static final String adPositionId = StringCipher.decode("");

    /**
     * Runs once adView has been laid out and starts the ad path.
     */
    private void onAdViewShown() {
        showAdSplash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        lottieView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);
        exitingTextView = (TextView) findViewById(R.id.tv_exitding);
        bottomExitTextView = (TextView) findViewById(R.id.tv_bottom_exit);
        thanksTextView = (TextView) findViewById(R.id.tv_thanks);
        smallIconView = (ImageView) findViewById(R.id.iv_small);
        adView = (AutoRefreshAdView) findViewById(R.id.ad_view);
        exitBackgroundLayout = (FrameLayout) findViewById(R.id.fl_exit_bg);

        lottieView.setRepeatMode(LottieDrawable.RESTART);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.setSpeed(1f);
        exitHandler = new ExitHandler(this);
        AdManager.getInstance();
        if (AdManager.isAdEnabled(StringCipher.decode("")) && NetworkUtils.isConnected(this)) {
            // Defers the ad request until adView has gone through layout.
            ViewUtils.runAfterLayout(adView, () -> onAdViewShown());
        } else {
            startExitCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the infinitely repeating animation set up in onCreate.
        lottieView.cancelAnimation();
    }

    private void startExitCountdown() {
        // Countdown path: blue background, visible looping animation, start time recorded, first
        // poll in 200 ms.
        contentLayout.setBackgroundColor(this.getResources().getColor(R.color.color_7AC3FF));
        lottieView.setVisibility(View.VISIBLE);
        exitingTextView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
        startTime = System.currentTimeMillis();
        exitHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 200);
    }

    /**
     * Ends the countdown: cancels pending polls so closing cannot repeat, swaps to the dark exit
     * background, enables back, and finishes one second later.
     */
    public void closeActivity() {
        lottieView.pauseAnimation();
        lottieView.setVisibility(View.GONE);
        exitingTextView.setVisibility(View.GONE);
        exitHandler.removeMessages(MSG_COUNTDOWN);
        adView.setVisibility(View.GONE);
        exitBackgroundLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundColor(this.getResources().getColor(R.color.color_112682));
        exitHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, SECOND);
        exitAllowed = true;
    }

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed();
        }
    }

    /**
     * The 5000 ms message finishes the activity even if the ad never reports back; onAdClosed or
     * onAdError finish it sooner.
     */
    public void showAdSplash() {
        SplashAdListener splashAdListener = new SplashAdListener(this);
        AdManager.getInstance().loadAdWithListener(this, adView, StringCipher.decode(""), adPositionId, splashAdListener);
        exitHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, 5000);
    }

    /**
     * Receives the activity through WeakAdListener, which may hand over null, so each callback
     * checks it first.
     */
    public static class SplashAdListener extends WeakAdListener<ExitActivity> {
        public SplashAdListener(ExitActivity context) {
            super(context);
        }

        @Override
        public void onAdClosed(ExitActivity activity) {
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onAdError(ExitActivity activity, String msg) {
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * Replaces the exit background with the ad and its surrounding text on white, then
         * increments the stored badge count (3 becomes 4) and stamps the badge time.
         */
        @Override
        public void onAdShown(ExitActivity activity) {
            if (activity != null) {
                ExitActivity.getBottomExitTextView(activity).setVisibility(View.VISIBLE);
                ExitActivity.getThanksTextView(activity).setVisibility(View.VISIBLE);
                ExitActivity.getSmallIconView(activity).setVisibility(View.VISIBLE);
                ExitActivity.getAdView(activity).setVisibility(View.VISIBLE);
                ExitActivity.getExitBackgroundLayout(activity).setVisibility(View.GONE);
                ExitActivity.getContentLayout(activity).setBackgroundColor(activity.getResources().getColor(R.color.common_white));
                int badgeCount = AppPrefs.getInstance().getBadgeCount() + 1;
                AppPrefs.getInstance().setBadgeCount(badgeCount);
                AppPrefs.getInstance().setBadgeTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Drives both the countdown polls and the delayed finish; it returns early once the activity
     * has been collected.
     */
    public static class ExitHandler extends Handler {
        private final WeakReference<ExitActivity> activityRef;

        public ExitHandler(ExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // With exitSeconds of 3, the first poll at least 3000 ms after startTime
                    // closes the screen, roughly the fifteenth 200 ms poll.
                    int delaySeconds = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.EXIT_APP_DIALOG).exitSeconds;
                    if ((System.currentTimeMillis() - getStartTime(activity)) >= delaySeconds * SECOND) {
                        activity.closeActivity();
                    } else {
                        AdManager.getInstance();
                        // If ads become available mid-countdown, both pending messages are cleared
                        // before switching, and showAdSplash schedules its own 5 s finish.
                        if (AdManager.isAdEnabled(StringCipher.decode("")) && NetworkUtils.isConnected(activity.getApplication())) {
                            removeMessages(MSG_FINISH_ACTIVITY);
                            removeMessages(MSG_COUNTDOWN);
                            activity.showAdSplash();
                        } else {
                            sendEmptyMessageDelayed(MSG_COUNTDOWN, 200);
                        }
                    }
                    break;
                case MSG_FINISH_ACTIVITY:
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Static accessors through which SplashAdListener and ExitHandler reach the activity's views
     * and startTime.
     */
    public static TextView getBottomExitTextView(ExitActivity activity) {
        return activity.bottomExitTextView;
    }

    public static TextView getThanksTextView(ExitActivity activity) {
        return activity.thanksTextView;
    }

    public static ImageView getSmallIconView(ExitActivity activity) {
        return activity.smallIconView;
    }

    public static AutoRefreshAdView getAdView(ExitActivity activity) {
        return activity.adView;
    }

    public static FrameLayout getExitBackgroundLayout(ExitActivity activity) {
        return activity.exitBackgroundLayout;
    }

    public static ConstraintLayout getContentLayout(ExitActivity activity) {
        return activity.contentLayout;
    }

    public static long getStartTime(ExitActivity activity) {
        return activity.startTime;
    }
}
