/*
 * Shows the outcome of an antivirus scan, either a count of fixed risks or a safe message, and
 * then fills an ad area. The wording depends on whether the launching intent carries a given
 * extra. The ad work runs only when BoostApplication.shouldUseOrganConfig() is false. The ad
 * itself is built on the first pre-draw pass, so the ad layout already has a size. A stats value
 * is stored on every create.
 */
package com.app.booster.ui.antivirus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.ExpressNativeAdView;
import com.fl.ad.FLAdLoader;

import app.core.AdPlacements;
import app.core.AdManager;
import app.core.AdCallback;
import app.core.AdError;
import app.core.AdRenderView;
import app.core.PlacementConfigs;
import app.core.StatsReporter;
import app.core.StringCipher;

public class AntivirusResultActivity extends BaseActivity {

    /**
     * Used as the stored stats value at the end of onCreate.
     */
    public static final String ANTIVIRUS_RESULT = StringCipher.decode("");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_antivirus_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);

        TextView tvState = findViewById(R.id.tv_state);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        if (getIntent().hasExtra(StringCipher.decode(""))) {
            // The int extra falls back to 1 when missing; it is formatted into the string resource
            // and parsed as HTML, so the resource may carry markup.
            tvState.setText(Html.fromHtml(String.format(getResources().getString(R.string.fixed_some_risk), String.valueOf(getIntent().getIntExtra(StringCipher.decode(""), 1)))));
            tvSubtitle.setText(R.string.antivirus_result_subtitle);
        } else {
            tvState.setText(R.string.antivirus_safe);
            tvSubtitle.setText(R.string.try_others_functions);
        }

        if (!BoostApplication.shouldUseOrganConfig()) {
            // An early ad load happens only when the launcher set this boolean extra to true.
            if (getIntent().getBooleanExtra(StringCipher.decode(""), false)) {
                AdManager.getInstance().loadAd(this, null, StringCipher.decode(""), StringCipher.decode(""));
            }
            // 等界面首次绘制后再加载广告，以便拿到容器尺寸
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first makes loadAd run only once; returning true lets the
                    // frame draw as usual.
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    AntivirusResultActivity.this.loadAd();
                    return true;
                }
            });
        }

        // Stored whether or not ads are enabled.
        StatsReporter.getInstance(getApplicationContext()).storeValue(StringCipher.decode(""), ANTIVIRUS_RESULT);
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    private AdRenderView createAdView() {
        return new AdRenderView(new ExpressNativeAdView(AntivirusResultActivity.this));
    }

    private void loadAd() {
        ViewGroup adLayout = findViewById(R.id.ad_layout);
        // Width and height are read here, after the pre-draw pass, when ad_layout has been
        // measured; before layout they would be 0.
        FLAdLoader adLoader = new FLAdLoader.Builder(AntivirusResultActivity.this)
                .setExpressWidth(adLayout.getWidth())
                .setExpressHeight(adLayout.getHeight())
                .setScene(StringCipher.decode(""))
                .setSlotId(StringCipher.decode(""))
                .build();
        adLoader.setCallback(new AdCallback() {

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
            }
        });
        // Renders into ad_layout with auto refresh, building each view through createAdView under
        // the no-risk policy.
        adLoader.showAutoRefresh(AntivirusResultActivity.this, adLayout, this::createAdView, PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
    }
}
