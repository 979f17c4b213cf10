/*
 * Shows the devices on the current Wi-Fi network: the phone itself first, then the neighbours
 * found by WifiUtils, in a RecyclerView under the network's SSID and a found-device count. A
 * Lottie animation plays first, and when it ends the content views appear, a banner ad loads and a
 * stat is stored. loadAd may later put a native ad entry at index 0 of both the device list and
 * the adapter, which getScannedCount allows for. onCreate must build the list before initViews,
 * because initViews hands it to the adapter, and must call loadAd after initViews, because the ad
 * callback writes into that adapter.
 */
package com.app.booster.ui.wifi.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.fl.ad.FLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdManager;
import app.core.AdPlacements;
import app.core.NavigationBarUtils;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.WifiDevice;
import app.core.WifiDeviceAdapter;
import app.core.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiDetectActivity extends BaseActivity {
    public static final String TAG = WifiDetectActivity.class.getSimpleName();

    public static final String IP_V4_REGEX = null;
    public static final String IP_V6_REGEX = null;

    private ImageView backButton;

    /**
     * Device rows in display order, built once in onCreate; loadAd can insert an ad entry at
     * position 0.
     */
    private List<WifiDevice> wifiList;

    private AppCompatTextView wifiNameView;
    private AppCompatTextView scanningText;

    private RecyclerView recyclerView;
    private WifiDeviceAdapter adapter;

    private LottieAnimationView animationView;

    private FrameLayout listContainer;

    private ConstraintLayout contentView;

    private View topBgView;

    private ConstraintLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_wifi_detect);
        // Must come before initViews, which passes this list to the adapter.
        wifiList = scanNeighbors();
        initViews();
        adaptNavi();
        // Runs last so the adapter exists by the time the ad callback inserts into it.
        loadAd(this,wifiList);
    }

    /**
     * Describes this phone, flagged as the local device, with manufacturer and model taken from
     * Build.
     */
    private WifiDevice createDeviceInfo() {
        WifiDevice deviceInfo = new WifiDevice(WifiUtils.getIpAddress(), WifiUtils.getMacAddress());
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setLocalDevice(true);
        return deviceInfo;
    }

    /**
     * The local device always comes first, followed by the neighbours in the order WifiUtils
     * returns them.
     */
    private List<WifiDevice> scanNeighbors() {
        List<WifiDevice> deviceList = new ArrayList<>();

        deviceList.add(createDeviceInfo());
        deviceList.addAll(WifiUtils.scanNeighbors());
        return deviceList;
    }


    /**
     * For example, 5 items with an ad at position 0 gives 4, 5 items without an ad gives 5, and an
     * empty adapter gives 0.
     */
    private int getScannedCount() {
        int count = adapter.getItemCount();
        // The first item may be a native ad, which is not a scanned device
        return count > 0 ? (adapter.getItem(0).getNativeAd() != null ? count - 1 : count) : 0;
    }

    private void initViews() {
        AdManager.getInstance().requestAdNoCallback(this,StringCipher.decode(""),null,StringCipher.decode(""),true);
        rootView = (ConstraintLayout) findViewById(R.id.cl_root_view);
        backButton = (ImageView) findViewById(R.id.back_btn);

        wifiNameView = (AppCompatTextView) findViewById(R.id.tv_wifi_name);
        scanningText = (AppCompatTextView) findViewById(R.id.tv_scanning);

        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);

        listContainer = (FrameLayout) findViewById(R.id.fl_list_container);

        animationView = findViewById(R.id.lav_wifi_use_anim);

        topBgView = findViewById(R.id.view_top_bg);

        contentView = (ConstraintLayout) findViewById(R.id.cl_content_view);

        animationView.playAnimation();
        // A repeat count of 1 means one extra run, so the animation plays twice before
        // onAnimationEnd fires.
        animationView.setRepeatCount(1);
        // When the animation ends, the animation view is hidden, the root turns white, and the
        // content and top background appear. Then a self-refreshing ad view is loaded and a stat
        // value is stored.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getAnimationView(WifiDetectActivity.this).setVisibility(View.GONE);
                getRootView(WifiDetectActivity.this).setBackgroundColor(Color.WHITE);
                getContentView(WifiDetectActivity.this).setVisibility(View.VISIBLE);
                getTopBgView(WifiDetectActivity.this).setVisibility(View.VISIBLE);
                AdManager.getInstance().loadAd(WifiDetectActivity.this,new AutoRefreshAdView(WifiDetectActivity.this),StringCipher.decode(""),StringCipher.decode(""));
                StatsReporter.getInstance(WifiDetectActivity.this).storeValue(StringCipher.decode(""), StringCipher.decode(""));
            }
        });

        // Moves the list above the navigation bar whenever its visibility changes.
        NavigationBarUtils.addVisibilityListener(this, this::adjustListMargin);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WifiDeviceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(wifiList);

        WifiInfo current = WifiUtils.getConnectionInfo();
        wifiNameView.setText(current.getSSID().replace(StringCipher.decode(""), ""));
        // The count is taken from what the adapter holds right now, so no ad entry is there yet.
        scanningText.setText(getString(R.string.wifi_detect_scan_finish, getScannedCount()));

        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * For example, visible with an offset of 48 px gives a bottom margin of 48, and hidden gives
     * 0. Calling setLayoutParams again applies the new margin.
     */
    private void adjustListMargin(boolean visible, int offset) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
        layoutParams.bottomMargin = visible ? offset : 0;
        listContainer.setLayoutParams(layoutParams);
    }

    /**
     * Static accessors that let the anonymous callbacks reach the activity's views and adapter.
     */
    public static LottieAnimationView getAnimationView(WifiDetectActivity activity) {
        return activity.animationView;
    }

    public static ConstraintLayout getRootView(WifiDetectActivity activity) {
        return activity.rootView;
    }

    public static ConstraintLayout getContentView(WifiDetectActivity activity) {
        return activity.contentView;
    }

    public static View getTopBgView(WifiDetectActivity activity) {
        return activity.topBgView;
    }

    public static WifiDeviceAdapter getAdapter(WifiDetectActivity activity) {
        return activity.adapter;
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Loads only when a NO_RISK policy exists and its checkShow allows it. The express width is
     * the screen width minus the dp_20 dimension, so a 1080 px screen where that dimension is 60
     * px gives 1020.
     */
    public void loadAd(Activity activity, List<WifiDevice> list) {
        PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK);
        if (policy != null && policy.checkShow()) {
            FLAdLoader loader = new FLAdLoader.Builder(BoostApplication.getInstance())
                    .setExpressWidth((int) (ScreenUtils.getScreenWidth(BoostApplication.getInstance()) - activity.getResources().getDimension(R.dimen.dp_20)))
                    .setScene(StringCipher.decode(""))
                    .setSlotId(StringCipher.decode(""))
                    .build();
            loader.setCallback(new AdCallback(){
                @Override
                public void onLoadFailed(AdError adError) {
                    super.onLoadFailed(adError);
                }

                @Override
                public void onLoaded(boolean isCache) {
                    super.onLoaded(isCache);
                    AdManager.getInstance();
                    // The native ad is added only if it is ready when the load finishes. It goes
                    // in at index 0 of both the backing list and the adapter, so the rows stay in
                    // step.
                    if (AdManager.isAdReady(StringCipher.decode(""))) {
                        FunNativeAd ad = FunAdSdk.getAdFactory().getNativeAd(activity, StringCipher.decode(""));
                        WifiDevice adInfo = new WifiDevice();
                        adInfo.setNativeAd(ad);
                        list.add(0, adInfo);
                        getAdapter(WifiDetectActivity.this).addItem(0, adInfo);
                    }
                }
            });
            loader.load();
        }
    }

    @Override
    public void onDestroy() {
        // Stops an animation that is still running before the activity is torn down.
        LottieAnimationView animationView = getAnimationView(this);
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        super.onDestroy();
    }
}
