/*
 * Every path ends in forward, which runs at most once because of the forwarded flag: a skipped ad,
 * a load failure, a closed or failed ad, or the timeout all call it. The static fields record when
 * the splash started, whether an ad showed and whether the ad SDK was not yet initialised, for
 * other code to read. The timeout and the forwarded flag together keep a late ad callback from
 * opening a second screen.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.fl.ad.FLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdPlacements;
import app.core.AppPrefs;
import app.core.PlacementConfigs;
import app.core.StringDecoder;

/**
 * The launcher. It asks for the privacy consent until it is stored, then lets the app finish its
 * start (initAfterConceal), shows a splash ad when the policy allows one, runs the Umeng init and
 * opens the screen that it was handed (the notifications put their target under {@link #EXTRA_TARGET})
 * or else the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    /** The key under which the notifications hand the screen to open. */
    public static final String EXTRA_TARGET = StringDecoder.decode("");
    /**
     * If no ad has started showing by then, the timeout forwards; an ad already showing keeps the
     * screen until it closes or fails.
     */
    static final long SPLASH_AD_TIMEOUT_MS = 5000L;
    private static final String SPLASH_SLOT_ID = StringDecoder.decode("");

    public static long mSplashOnCreateTime;
    public static boolean mSplashAdShow;
    public static boolean mSplashAdNoInit;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first forward call; later calls and a late onLoaded return early.
     */
    private boolean forwarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashOnCreateTime = System.currentTimeMillis();
        setContentView(R.layout.activity_splash);
        // Consent is kept under the logged-in preference; a user who has agreed goes straight to
        // the ad request.
        if (AppPrefs.getInstance().isLoggedIn()) {
            requestSplashAd();
        } else {
            showPrivacyPanel();
        }
    }

    private void showPrivacyPanel() {
        View panel = findViewById(R.id.privacy_panel);
        panel.setVisibility(View.VISIBLE);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Consent is saved first, so the next launch skips the panel; the deferred app init
            // runs before the ad request.
            AppPrefs.getInstance().setLoggedIn(true);
            panel.setVisibility(View.GONE);
            BoostApplication.getInstance().initAfterConceal();
            requestSplashAd();
        });
        // Declining closes the launcher without forward, so nothing opens and the push and
        // statistics init does not run.
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> finish());
    }

    private void requestSplashAd() {
        mSplashAdShow = false;
        // Records whether the ad SDK was still uninitialised when the request began.
        mSplashAdNoInit = !BoostApplication.getInstance().mAdInit;
        // With the organ config or a policy that refuses the splash, no ad is loaded and the app
        // opens at once.
        if (BoostApplication.shouldUseOrganConfig()
                || !PlacementConfigs.getPolicy(AdPlacements.RiskLevel.SPLAH_RISK).checkShow()) {
            forward();
            return;
        }
        ViewGroup container = findViewById(R.id.splash_ad_container);
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setSlotId(SPLASH_SLOT_ID)
                .setScene(AdPlacements.RiskLevel.SPLAH_RISK.name())
                .build();
        loader.setCallback(new AdCallback() {
            @Override
            public void onLoaded(boolean isCache) {
                // A load arriving after the timeout or another forward is dropped, so no ad is
                // shown over a finishing screen.
                if (forwarded) {
                    return;
                }
                // Set before showAd, so the pending timeout sees it and lets the ad run until it
                // closes or fails.
                mSplashAdShow = true;
                FunAdSdk.getAdFactory().showAd(SplashActivity.this, container, SPLASH_SLOT_ID, new FunSimpleAdInteractionListener() {
                    @Override
                    public void onAdClose(String sid) {
                        forward();
                    }

                    @Override
                    public void onAdError(String sid) {
                        forward();
                    }
                });
            }

            @Override
            public void onLoadFailed(AdError error) {
                forward();
            }
        });
        loader.load();
        // For example, a load taking 7 s is ignored, because forward already ran at 5 s and set
        // forwarded.
        handler.postDelayed(() -> {
            if (!mSplashAdShow) {
                forward();
            }
        }, SPLASH_AD_TIMEOUT_MS);
    }

    /** Runs the Umeng init with the splash's outcome, then opens the handed screen or the main one. */
    void forward() {
        if (forwarded || isFinishing()) {
            return;
        }
        forwarded = true;
        // Drops the pending timeout, whose work is now done.
        handler.removeCallbacksAndMessages(null);
        BoostApplication.initUMPushAndStatics();
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        // The handed intent is kept only when it names a component in this package; an implicit
        // intent or one aimed at another app is replaced by the main screen.
        if (target != null && (target.getComponent() == null
                || !getPackageName().equals(target.getComponent().getPackageName()))) {
            target = null;
        }
        if (target == null) {
            target = new Intent(this, MainActivity.class);
        }
        // Clearing the selector and the URI-grant flags leaves an intent that reaches only its
        // named component and passes on no URI permissions.
        target.setSelector(null);
        target.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        startActivity(target);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
