/*
 * Base for scan screens that adds an auto-refreshing native ad, either as a list header or at the
 * bottom of the content, and reports page timing. onCreate derives pageName from the class name,
 * and recordStartTime marks the start. onDestroy posts the elapsed seconds and destroys ads by
 * decoded keys. Ad loading is always posted to the container, so it runs after the current UI
 * work.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.view.CleanResultNativeAdView;
import com.fl.ad.FLAdLoader;

import app.core.AdPlacements;
import app.core.PlacementConfigs;
import app.core.AdManager;
import app.core.ScreenUtils;
import app.core.AdError;
import app.core.AdCallback;
import app.core.AdRenderView;
import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseScanActivity extends BaseActivity {
    public static final String KEY_DURING_TIME = StringCipher.decode("");
    private static final String SIMPLE_CLASS_NAME = BaseScanActivity.class.getSimpleName();
    /**
     * The simple class name minus its last eight characters, set in onCreate.
     */
    private String pageName;
    private AutoRefreshAdView adView;
    /**
     * Non-null once a header has been added; both addAdHeader overloads do nothing after that.
     */
    public FrameLayout headerContainer;
    private long startTimeMillis;
    private FrameLayout adContainer;

    /**
     * 创造广告view
     *
     * @return {@link AdRenderView}
     */
    private AdRenderView createNativeAdView()
    {
        // Passed to showAutoRefresh as a factory, so a new view is built each time it is called.
        return new AdRenderView(new CleanResultNativeAdView(this));
    }

    /**
     * 加载广告
     *
     * @param adContainer
     */
    private void loadAd(ViewGroup adContainer)
    {
        // The express width comes from ScreenUtils; the slot and scene are decoded strings.
        FLAdLoader adLoader = (new FLAdLoader.Builder(this)).setExpressWidth(ScreenUtils.getAdWidth())
                                                            .setSlotId(StringCipher.decode(""))
                                                            .setScene(StringCipher.decode(""))
                                                            .build();

        adLoader.setCallback(new AdCallback() {
            @Override
            public void onLoadFailed(AdError error)
            {
                super.onLoadFailed(error);
                // A failed load hides the container so it leaves no empty space.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShow()
            {
                super.onShow();
            }

            @Override
            public void onShowFailed(AdError error)
            {
                super.onShowFailed(error);
            }
        });

        // Rendering uses the placement policy for the no-risk level.
        adLoader.showAutoRefresh(this, adContainer,
                                 () -> createNativeAdView(),
                                 PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
    }

    private void postLoadAd(ViewGroup adContainer)
    {
        // post puts the load on the container's message queue, so it runs after addAdHeader
        // returns instead of inside it.
        adContainer.post(() -> loadAd(adContainer));
    }

    /**
     * 添加广告头
     *
     * @param listView   列表视图
     * @param scene
     * @param custScenes
     */
    public void addAdHeader(ListView listView, String scene, String custScenes)
    {
        if(this.headerContainer == null) {
            this.headerContainer = new FrameLayout(this);
            this.headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                this.adContainer = new FrameLayout(this.getApplicationContext());
                this.headerContainer.addView(this.adContainer);

                // The ad header is added first, then a 1 dp divider below it.
                listView.addHeaderView(this.headerContainer);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 1));
                View divider = new View(this);
                divider.setLayoutParams(params);
                divider.setBackgroundColor(-657931);
                listView.addHeaderView(divider);

                this.postLoadAd(this.adContainer);
            } catch (IllegalStateException e) {
                // addHeaderView can throw IllegalStateException. The header is then hidden and the
                // field cleared, so a later call may try again.
                this.headerContainer.setVisibility(View.GONE);
                this.headerContainer = null;
            }
        }
    }

    /**
     * 添加广告头 (a screen without a list: at the bottom of its content)
     *
     * @param scene
     * @param custScenes
     */
    public void addAdHeader(String scene, String custScenes)
    {
        if(this.headerContainer == null) {
            this.headerContainer = new FrameLayout(this);
            this.adContainer = new FrameLayout(this.getApplicationContext());
            this.headerContainer.addView(this.adContainer);
            // With no list, the ad frame is laid over the content at the bottom through
            // addContentView.
            addContentView(this.headerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            this.postLoadAd(this.adContainer);
        }
    }

    /**
     * Loads the list's ad header again, once the list is shown.
     */
    public void refreshAdHeader(String scene, String custScenes)
    {
        // Reloads into the existing container and does nothing before addAdHeader has run.
        if (this.adContainer != null) {
            this.postLoadAd(this.adContainer);
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(String placementId, String adSource)
    {
        // Stores pageName before the interstitial load.
        StatsReporter.getInstance(this.getApplicationContext())
                     .storeValue(StringCipher.decode(""), this.pageName);
        AdManager.getInstance().loadAd(this, this.adView, placementId, adSource);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AdManager adManager = AdManager.getInstance();
        // Destroys the ad under a decoded key when leaving by back press.
        AdManager.destroyAd(StringCipher.decode(""));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.pageName = getClass().getSimpleName();
        // Drops the last eight characters, so a class named JunkCleanActivity becomes JunkClean. A
        // name shorter than eight characters makes substring throw.
        this.pageName = this.pageName.substring(0, this.pageName.length() - 8);
    }

    @Override
    public void onDestroy()
    {
        try {
            // Whole seconds since recordStartTime; if that never ran, startTimeMillis is still 0
            // and the count runs from the epoch.
            long seconds = (System.currentTimeMillis() - this.startTimeMillis) / 1000L;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_DURING_TIME, seconds);
            StatsReporter.getInstance(this.getApplicationContext())
                         .postJson(this.pageName + StringCipher.decode(""), jsonObject);
        } catch (JSONException ignored) {
        }

        AdManager adManager = AdManager.getInstance();
        // Two ads are destroyed by their decoded keys, then the view references are dropped before
        // super.onDestroy.
        AdManager.destroyAd(StringCipher.decode(""));
        adManager = AdManager.getInstance();
        AdManager.destroyAd(StringCipher.decode(""));
        this.adView = null;
        this.adContainer = null;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void recordStartTime()
    {
        // Sets the start of the duration posted in onDestroy, and stores pageName with a decoded
        // suffix.
        this.startTimeMillis = System.currentTimeMillis();
        StatsReporter.getInstance(this.getApplicationContext())
                     .storeValue(StringCipher.decode(""), this.pageName + StringCipher.decode(""));
    }
}
