/*
 * Shows the upload and download results of a network test that arrive as intent extras, and guards
 * a button that opens the detailed result screen. A click opens the detail screen directly once
 * rewardUnlocked is set. Otherwise it shows a waiting toast and requests a rewarded ad whose close
 * callback opens the detail screen. rewardUnlocked comes from the organic config, from the
 * placement policy in onCreate, or from returning from the detail screen. The same policy decides
 * whether the ad container is filled after the first pre-draw or hidden, and back navigation is
 * ignored while the rewarded ad is showing.
 */
package com.app.booster.ui.wifi.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.NetworkResultDetailInfoActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.wifi.NetworkDetectResultView;
import com.fl.ad.FLAdLoader;

import app.core.AdCallback;
import app.core.AdCallbackHelper;
import app.core.AdError;
import app.core.AdListener;
import app.core.AdManager;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.FuncType;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityResultActivity extends BaseScanActivity implements View.OnClickListener {
    private static final int UNUSED_REQUEST_CODE = 151;
    /**
     * Extra keys used both to read this screen's inputs in initViews and to forward the same
     * values to the detail screen in openDetail.
     */
    public static final String PARAMS_STATE = StringCipher.decrypt("");
    public static final String PARAMS_DOWNLOAD_SPEED = StringCipher.decrypt("");
    public static final String PARAMS_UPLOAD_SPEED = StringCipher.decrypt("");
    public static final String PARAMS_POSITION = StringCipher.decrypt("");
    public static final String DOWNLOAD_UNIT = StringCipher.decrypt("");
    public static final String UPLOAD_UNIT = StringCipher.decrypt("");
    public static final String DOWNLOAD_SPEED_BIT = StringCipher.decrypt("");
    public static final String UPLOAD_SPEED_BIT = StringCipher.decrypt("");
    public static final String LATENCY = StringCipher.decrypt("");
    public static final String PACKET_LOSS = StringCipher.decrypt("");
    public static final String STD_DEV = StringCipher.decrypt("");
    public static final String NET_DETECT_RESULT = StringCipher.decrypt("");
    /**
     * True from the ad request until the ad closes or fails; while true, both back paths do
     * nothing.
     */
    private boolean rewardAdShowing = false;
    private String downloadUnit;
    private long downloadSpeedBit;
    private String downloadSpeed;
    private String uploadUnit;
    private String uploadSpeed;
    private long uploadSpeedBit;
    private int latency;
    private String stdDev;
    private String packetLoss;
    private FuncType funcType = FuncType.OUTER_FUNC;
    /**
     * Decides in onClick between opening details directly and showing the rewarded ad first.
     */
    private boolean rewardUnlocked = false;
    private TextView unlockButton;
    private TextView toastView;

    private void showRewardAd() {
        // Set before the request so that a back press during loading is also ignored.
        this.rewardAdShowing = true;
        AdManager.getInstance().requestAdWithFlag(this, StringCipher.decrypt(""), null, false, StringCipher.decrypt(""), new AdListener() {
            @Override
            public void onAdLoaded() {
                SecurityResultActivity.getToastView(SecurityResultActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdClose() {
                // Closing the ad relabels the button as free and opens details; rewardUnlocked
                // itself is only set when the detail screen returns through onActivityResult.
                SecurityResultActivity.setRewardAdShowing(SecurityResultActivity.this, false);
                SecurityResultActivity.getUnlockButton(SecurityResultActivity.this).setText(R.string.free_detail);
                SecurityResultActivity.getUnlockButton(SecurityResultActivity.this).setCompoundDrawables(null, null, null, null);
                SecurityResultActivity.callOpenDetail(SecurityResultActivity.this);
            }

            @Override
            public void onAdError(String message) {
                // On failure the button stays locked, so the next click requests the ad again.
                SecurityResultActivity.setRewardAdShowing(SecurityResultActivity.this, false);
                SecurityResultActivity.getToastView(SecurityResultActivity.this).setVisibility(View.GONE);
                ToastUtil.show(SecurityResultActivity.this.getString(R.string.reward_video_load_error_str));
            }

            @Override
            public void onAdClick() {
                AdCallbackHelper.reportAdClick(this);
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    private void loadAdLayout() {
        // The ad is laid out at 85% of the screen width, for example 918 px on a 1080 px wide
        // screen.
        FLAdLoader adLoader = new FLAdLoader.Builder(this).setExpressWidth((int) (ScreenUtils.getScreenWidth() * 0.85d)).setSlotId(StringCipher.decrypt("")).setScene(StringCipher.decrypt("")).build();
        adLoader.setCallback(new AdCallback() {
            @Override
            public void onClose() {
                super.onClose();
                // The container is hidden on close and on load failure, so no empty space remains.
                SecurityResultActivity.this.findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                SecurityResultActivity.this.findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });
        // createResultView is passed as a factory that gives the loader a network result view to
        // render, under the no-risk placement policy.
        adLoader.showAutoRefresh(this, (ViewGroup) findViewById(R.id.ad_layout), () -> createResultView(), PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
    }

    private AdRenderView createResultView() {
        return new AdRenderView(new NetworkDetectResultView(this));
    }

    private void onBackClick(View view) {
        if (!this.rewardAdShowing) {
            finish();
        }
    }

    private void openDetail() {
        // Forwards every metric read in initViews under the same keys; the request code must match
        // the one checked in onActivityResult.
        Intent intent = new Intent(this, NetworkResultDetailInfoActivity.class);
        intent.putExtra(PARAMS_DOWNLOAD_SPEED, this.downloadSpeed);
        intent.putExtra(PARAMS_UPLOAD_SPEED, this.uploadSpeed);
        intent.putExtra(DOWNLOAD_UNIT, this.downloadUnit);
        intent.putExtra(UPLOAD_UNIT, this.uploadUnit);
        intent.putExtra(DOWNLOAD_SPEED_BIT, this.downloadSpeedBit);
        intent.putExtra(UPLOAD_SPEED_BIT, this.uploadSpeedBit);
        intent.putExtra(LATENCY, this.latency);
        intent.putExtra(STD_DEV, this.stdDev);
        intent.putExtra(PACKET_LOSS, this.packetLoss);
        startActivityForResult(intent, 34952);
    }

    public static void callLoadAdLayout(SecurityResultActivity securityResultActivity) {
        securityResultActivity.loadAdLayout();
    }

    /**
     * Returns the value it was given so that callers can use the call as an expression.
     */
    public static boolean setRewardAdShowing(SecurityResultActivity securityResultActivity, boolean showing) {
        securityResultActivity.rewardAdShowing = showing;
        return showing;
    }

    public static TextView getUnlockButton(SecurityResultActivity securityResultActivity) {
        return securityResultActivity.unlockButton;
    }

    public static void callOpenDetail(SecurityResultActivity securityResultActivity) {
        securityResultActivity.openDetail();
    }

    public static TextView getToastView(SecurityResultActivity securityResultActivity) {
        return securityResultActivity.toastView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_security_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.network_test));
        Intent intent = getIntent();
        if (intent != null) {
            String funcTypeName = intent.getStringExtra(StringCipher.decrypt(""));
            if (!TextUtils.isEmpty(funcTypeName)) {
                // valueOf throws IllegalArgumentException when the extra names no FuncType
                // constant; with no extra or an empty one, the default OUTER_FUNC remains.
                this.funcType = FuncType.valueOf(funcTypeName);
            }
        }
        // Must run before the branches below, which use unlockButton.
        initViews();
        AdManager.getInstance().loadAd(this, null, StringCipher.decrypt(""), StringCipher.decrypt(""));
        // Under the organic config the ad container is hidden and details are free, and all policy
        // checks are skipped.
        if (BoostApplication.shouldUseOrganConfig()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            this.unlockButton.setText(R.string.free_detail);
            this.unlockButton.setCompoundDrawables(null, null, null, null);
            this.rewardUnlocked = true;
        } else {
            // With showOnBoot off, the reward gate is dropped and the button shows the free label
            // without its icon.
            if (!PlacementConfigs.getPolicy(AdPlacements.RiskLevel.WIFI_RESULT_LEVEL).showOnBoot) {
                this.unlockButton.setText(R.string.free_detail);
                this.unlockButton.setCompoundDrawables(null, null, null, null);
                this.rewardUnlocked = true;
            }
            if (!PlacementConfigs.getPolicy(AdPlacements.RiskLevel.WIFI_RESULT_LEVEL).showOnLock) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // Load the ad only once the window is about to be drawn
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the container ad is loaded only
                        // once even though pre-draw fires before every draw.
                        SecurityResultActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        SecurityResultActivity.callLoadAdLayout(SecurityResultActivity.this);
                        return true;
                    }
                });
            }
            // A second preload request is made only when the policy sets skipWhenLocked.
            if (PlacementConfigs.getPolicy(AdPlacements.RiskLevel.WIFI_RESULT_LEVEL).skipWhenLocked) {
                AdManager.getInstance().loadAd(this, null, StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
        }
        StatsReporter.getInstance(this).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    private void initViews() {
        this.unlockButton = (TextView) findViewById(R.id.tv_unlock);
        this.unlockButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Missing numeric extras default to 0 and missing string extras to null; null or empty
        // strings are replaced by fallback text when shown below.
        this.downloadUnit = intent.getStringExtra(DOWNLOAD_UNIT);
        this.downloadSpeedBit = intent.getLongExtra(DOWNLOAD_SPEED_BIT, 0L);
        this.uploadSpeedBit = intent.getLongExtra(UPLOAD_SPEED_BIT, 0L);
        this.downloadSpeed = intent.getStringExtra(PARAMS_DOWNLOAD_SPEED);
        this.uploadUnit = intent.getStringExtra(UPLOAD_UNIT);
        this.uploadSpeed = intent.getStringExtra(PARAMS_UPLOAD_SPEED);
        this.latency = intent.getIntExtra(LATENCY, 0);
        this.stdDev = intent.getStringExtra(STD_DEV);
        this.packetLoss = intent.getStringExtra(PACKET_LOSS);
        this.toastView = (TextView) findViewById(R.id.tv_toast);
        View resultLayout = findViewById(R.id.layout_result);
        ((TextView) resultLayout.findViewById(R.id.tv_download_unit)).setText(R.string.download);
        ((TextView) resultLayout.findViewById(R.id.tv_download_value)).setText(TextUtils.isEmpty(this.downloadSpeed) ? StringCipher.decrypt("") : this.downloadSpeed);
        ((TextView) resultLayout.findViewById(R.id.tv_download_unit_value)).setText(TextUtils.isEmpty(this.downloadUnit) ? StringCipher.decrypt("") : this.downloadUnit);
        ((TextView) resultLayout.findViewById(R.id.tv_upload_unit)).setText(R.string.module_upload);
        ((TextView) resultLayout.findViewById(R.id.tv_upload_value)).setText(TextUtils.isEmpty(this.uploadSpeed) ? StringCipher.decrypt("") : this.uploadSpeed);
        ((TextView) resultLayout.findViewById(R.id.tv_upload_unit_value)).setText(TextUtils.isEmpty(this.uploadUnit) ? StringCipher.decrypt("") : this.uploadUnit);
        // The toolbar back button routes through onBackClick, which, like onBackPressed, does
        // nothing while the rewarded ad is showing.
        findViewById(R.id.expandable_action_bar).findViewById(R.id.back_btn).setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen unlocks, whatever its result code, so later clicks
        // skip the ad.
        if (requestCode == 34952) {
            this.rewardUnlocked = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.rewardAdShowing) {
            super.onBackPressed();
        }
    }

    private void reportUnlockClick() {
        // A JSONException from put is swallowed, so a failed report never stops the click
        // handling.
        try {
            JSONObject params = new JSONObject();
            params.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            StatsReporter.getInstance(this).postJson(StringCipher.decrypt(""), params);
        } catch (JSONException unused) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_unlock) {
            // The click is reported before the unlock check, so both locked and unlocked clicks
            // are counted.
            reportUnlockClick();
            if (this.rewardUnlocked) {
                openDetail();
                return;
            }
            // The toast stays visible until the ad loads or fails, and both of those callbacks
            // hide it.
            this.toastView.setText(getString(R.string.network_Reward_video_load_str));
            this.toastView.setVisibility(View.VISIBLE);
            showRewardAd();
        }
    }
}
