/*
 * Runs the Wi‑Fi security scan screen. onCreate binds SpeedTestService, which starts a ping once
 * connected, builds the views, creates a ScanPresenter only when the network is connected, and
 * registers receivers for connectivity changes and speed-test broadcasts. The first pre-draw of
 * the loading animation starts the presenter with a ScanProgressListener; its tasks fill the
 * checklist and then trigger the download test. Later broadcasts fill checklist rows 6 and 7.
 * Result paths end in openResultPage, which records stats, launches SecurityResultActivity with
 * the collected values and finishes; back press asks before stopping.
 */
package com.app.booster.ui.wifi.security;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.core.AdPlacements;
import app.core.AdManager;
import app.core.CheckingListView;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.ModulesAnimator;
import app.core.NetworkUtils;
import app.core.PresenterFactory;
import app.core.PlacementConfigs;
import app.core.FuncType;
import app.core.ScanPresenter;
import app.core.SceneHelper;
import app.core.SecurityState;
import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityScanActivity extends BaseActivity {
    public static final String EXTRA_KEY_FRAME = StringCipher.decode("");
    View scannerView;
    View dashboardView;
    private TextView speedTextView;
    private TextView unitTextView;
    ModulesAnimator modulesAnimator;
    private ViewGroup modulesView;
    /**
     * Stays OUTER_FUNC unless the launch intent carries a mode name, and is forwarded by name to
     * the result page.
     */
    private FuncType scanMode = FuncType.OUTER_FUNC;
    public SpeedTestService speedTestService;

    private CheckingListView checkingList;
    /**
     * Left non-private because StepResultTask drives processPoints1, loadAnimation and the two
     * views above after the last step.
     */
    ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    public LottieAnimationView loadAnimation;

    /**
     * Set to Safe when the scan starts, then overwritten with Unencrypted or Unavailable by
     * StepResultTask, the connectivity receiver or the unavailable broadcast; its key goes to both
     * the stats record and the result page.
     */
    SecurityState securityState;
    /**
     * The four strings and two durations come from the two completion broadcasts and are passed on
     * unchanged; if a broadcast never arrives, they stay null and 0.
     */
    private String primaryText;
    private String secondaryText;
    private String primaryResult;
    private String secondaryResult;
    private long primaryDuration;
    private long secondaryDuration;
    /**
     * Guards openResultPage so the result page opens once, even when completion, a failed step 1,
     * disconnection and the unavailable broadcast all call it.
     */
    private boolean resultOpened;

    private String networkInfo;

    /**
     * Filled by a single broadcast and only forwarded; level is 0 and the strings null when that
     * broadcast or its extras are missing.
     */
    private int level;
    private String dnsServer;
    private String routerAddress;

    /**
     * Binding is asynchronous, so speedTestService is null until onServiceConnected runs; every
     * other user checks for null first.
     */
    private ServiceConnection speedTestConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            speedTestService = ((SpeedTestService.LocalBinder) iBinder).getSpeedTestService();
            if (speedTestService != null) {
                speedTestService.startPing();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            
        }
    };

    private Handler uiHandler;
    private ScanPresenter presenter;
    private BroadcastReceiver wifiChangeReceiver;

    /**
     * Handles the eight actions added to the filter in onCreate; the first two branches only copy
     * live readings into the speed and unit labels.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(StringCipher.decode(""))) {
                    speedTextView.setText(intent.getStringExtra(StringCipher.decode(""))
                            );
                    unitTextView.setText(intent.getStringExtra(StringCipher.decode("")
                            ));
                } else if (action.equals(StringCipher.decode(""))) {
                    speedTextView.setText(intent.getStringExtra(StringCipher.decode("")));
                    unitTextView.setText(intent.getStringExtra(StringCipher.decode("")));
                } else if (action.equals(StringCipher.decode(""))) {
                    // First completion stores its texts and duration, ticks row 6, shows the first
                    // result, starts the second points animation and switches the Lottie view to
                    // another asset before replaying it.
                    primaryText = intent.getStringExtra(StringCipher.decode(""));
                    secondaryText = intent.getStringExtra(StringCipher.decode(""));
                    speedTextView.setText(primaryText);
                    unitTextView.setText(secondaryText);
                    primaryDuration = intent.getLongExtra(StringCipher.decode(""), 0);

                    checkingList.setResult(6, true);
                    modulesAnimator.showPrimaryResult(primaryText, secondaryText);
                    processPoints2.startAnimation(600);
                    loadAnimation.setAnimation(StringCipher.decode("")
                    );
                    loadAnimation.setImageAssetsFolder(StringCipher.decode(""));
                    loadAnimation.playAnimation();
                } else if (action.equals(StringCipher.decode(""))) {
                    checkingList.markFailed(6);
                    modulesAnimator.onPrimaryFailed();
                } else if (action.equals(StringCipher.decode(""))) {
                    primaryResult = intent.getStringExtra(StringCipher.decode(""));
                    secondaryResult = intent.getStringExtra(StringCipher.decode(""));
                    speedTextView.setText(primaryResult);
                    unitTextView.setText(secondaryResult);
                    secondaryDuration = intent.getLongExtra(StringCipher.decode(""), 0);

                    checkingList.setResult(7, true);
                    modulesAnimator.showSecondaryResult(primaryResult, secondaryResult);
                    // The 500 ms delay keeps the second result visible for half a second before
                    // the screen is replaced.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openResultPage();
                        }
                    }, 500L);
                } else if (action.equals(StringCipher.decode(""))) {
                    // This broadcast ends the scan at once as Unavailable, skipping any remaining
                    // speed result.
                    securityState = SecurityState.Unavailable;
                    openResultPage();
                } else if (action.equals(StringCipher.decode(""))) {
                    level = intent.getIntExtra(StringCipher.decode(""), 0);
                    dnsServer = intent.getStringExtra(StringCipher.decode(""));
                    routerAddress = intent.getStringExtra(StringCipher.decode(""));
                } else if (action.equals(StringCipher.decode(""))) {
                    // Failure branches only mark the row and animate; they do not open the result
                    // page.
                    checkingList.markFailed(7);
                    modulesAnimator.onSecondaryFailed();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_scan);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_detect);
        Intent intent = getIntent();
        if (intent != null) {
            String mode = intent.getStringExtra(StringCipher.decode(""));
            if (!TextUtils.isEmpty(mode)) {
                // valueOf throws IllegalArgumentException if the string matches no FuncType
                // constant.
                scanMode = FuncType.valueOf(mode);
            }
        }

        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
        // through speedTestConnection.
        bindService(new Intent(this, SpeedTestService.class), speedTestConnection, Context.BIND_AUTO_CREATE);
        initViews();
        initNetworkState();

        //场景
        if (SceneHelper.shouldTriggerScene(BoostApplication.getInstance())) {
            // The flag is cleared before the broadcast is sent, so the scene is triggered on only
            // one launch while the flag stays false.
            SceneHelper.setShouldTriggerScene(this, false);
            Intent sceneIntent = new Intent(this, SceneReceiver.class);
            sceneIntent.setAction(StringCipher.decode(""));
            sceneIntent.putExtra(StringCipher.decode(""), StringCipher.decode(""));
            sendBroadcast(sceneIntent);
        }

        // The ad is preloaded only when the organic config is off and the placement policy is
        // enabled.
        if (!BoostApplication.shouldUseOrganConfig() && PlacementConfigs.getPolicy(AdPlacements.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
            AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        intentFilter.addAction(StringCipher.decode(""));
        registerReceiver(actionReceiver, intentFilter);

    }

    @Override
    public void onBackPressed() {
        showExitHintDialog();
    }

    @Override
    public void onDestroy() {
        // Both receivers are registered in onCreate, so unregistering here is paired with that.
        // presenter is null when the network was down at start, hence the check.
        unregisterReceiver(wifiChangeReceiver);
        unregisterReceiver(actionReceiver);
        unbindService(speedTestConnection);
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    /**
     * Package accessors used by StepResultTask and ScanProgressListener.
     */
    CheckingListView getCheckingList() {
        return checkingList;
    }

    ScanPresenter getPresenter() {
        return presenter;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 初始化网络状态
     */
    private void initNetworkState() {
        // Unlike the request in onCreate, this ad request has no policy guard.
        AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
        // Captured once at start and later written into the stats JSON by openResultPage.
        networkInfo = NetworkUtils.getNetworkInfo(this);
        wifiChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast received while disconnected ends the scan as Unavailable; repeated
                // broadcasts are absorbed by the resultOpened guard.
                if (!NetworkUtils.isConnected(context)) {
                    securityState = SecurityState.Unavailable;
                    openResultPage();
                }
            }
        };
        registerReceiver(wifiChangeReceiver, new IntentFilter(StringCipher.decode("")));

        uiHandler = new Handler();
        // The presenter exists only when connected. Otherwise the screen goes straight to the
        // result page as Unavailable.
        if (NetworkUtils.isConnected(this)) {
            presenter = PresenterFactory.create(NetworkUtils.getConnectionInfo(this));
        } else {
            securityState = SecurityState.Unavailable;
            openResultPage();
        }
    }

    private void initViews() {
        scannerView = findViewById(R.id.scanner);
        dashboardView = findViewById(R.id.dashboard);
        speedTextView = dashboardView.findViewById(R.id.speed);
        unitTextView = dashboardView.findViewById(R.id.unit);
        checkingList = new CheckingListView(findViewById(R.id.checking_list));
        modulesView = findViewById(R.id.modules);
        modulesAnimator = new ModulesAnimator(modulesView);
        modulesView.setTransitionName(StringCipher.decode(""));
        modulesView.setTransitionGroup(true);
        processPoints1 = findViewById(R.id.process_points1);
        processPoints2 = findViewById(R.id.process_points2);
        loadAnimation = findViewById(R.id.lav_load);
        // The listener removes itself before calling showScanFinished, so the scan starts exactly
        // once, just before the first frame draws; returning true lets that frame draw.
        loadAnimation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                     @Override
                                                                     public boolean onPreDraw() {
                                                                         loadAnimation.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                         showScanFinished();
                                                                         return true;
                                                                     }
                                                                 }
        );

    }

    /**
     * Stops the presenter and any running speed tests, records an exit stat, then closes without
     * opening the result page.
     */
    private void stopScanAndExit() throws Exception {
        presenter.stop();
        if (speedTestService != null) {
            speedTestService.cancelTests();
        }
        StatsReporter.getInstance(this).storeValue(StringCipher.decode(""), StringCipher.decode(""));
        finish();
    }

    private void showScanFinished() {
        LottieAnimationView lavDetect = findViewById(R.id.lav_detect);
        lavDetect.playAnimation();
        // The state starts as Safe so that only failed steps or lost connectivity lower it.
        securityState = SecurityState.Safe; // 默认为安全
        startDetection();
        // Duration grows with the step count, for example 4 steps gives 500 + 4 × 500 = 2500 ms.
        modulesAnimator.startAnimation(500 + presenter.getStepCount() * 500);
    }

    private void startDetection() {
        // The listener is built before start(), so its totalCount is read from the presenter
        // before any step reports.
        presenter.setCallback(new ScanProgressListener(this));
        presenter.start();
    }

    void openResultPage() {
        if (resultOpened) {
            return;
        }
        resultOpened = true;
        // The window position of the modules view is measured here, and only its y coordinate
        // (loc[1]) is forwarded.
        int[] loc = new int[2];
        findViewById(R.id.modules).getLocationInWindow(loc);
        // A JSONException only skips the stats record; navigation to the result page still
        // happens.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCipher.decode(""), networkInfo);
            jsonObject.put(StringCipher.decode(""), securityState.key);
            StatsReporter.getInstance(this).storeValue(StringCipher.decode(""), jsonObject.toString());
        } catch (JSONException e) {
        }
        Intent intent = new Intent(this, SecurityResultActivity.class);
        intent.putExtra(StringCipher.decode(""), securityState.key);
        intent.putExtra(StringCipher.decode(""), primaryText);
        intent.putExtra(StringCipher.decode(""), primaryResult);
        intent.putExtra(StringCipher.decode(""), secondaryText);
        intent.putExtra(StringCipher.decode(""), secondaryResult);

        intent.putExtra(StringCipher.decode(""), loc[1]);
        intent.putExtra(StringCipher.decode(""), primaryDuration);
        intent.putExtra(StringCipher.decode(""), secondaryDuration);
        intent.putExtra(StringCipher.decode(""), scanMode.name());

        intent.putExtra(StringCipher.decode(""), level);
        intent.putExtra(StringCipher.decode(""), dnsServer);
        intent.putExtra(StringCipher.decode(""), routerAddress);

        findViewById(R.id.rootViewGroup);
        // finish() follows startActivity, so going back from the result page does not return to
        // this scan.
        startActivity(intent);
        finish();
    }

    public void showExitHintDialog() {
        CommonDialogBuilder hintDialogBuilder = new CommonDialogBuilder();
        hintDialogBuilder.setContext(this);
        hintDialogBuilder.setTitle(getResources().getString(R.string.exit_hint_title));
        hintDialogBuilder.setMessage(getResources().getString(R.string.exit_hint_desc));
        hintDialogBuilder.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        hintDialogBuilder.setCancelText(getResources().getString(R.string.exit_hint_goon));
        // Confirming stops the scan and exits. Cancel has no listener, so the dialog closes and
        // the scan keeps running.
        hintDialogBuilder.setOnConfirmListener(() -> stopScanAndExit());
        hintDialogBuilder.setOnCancelListener(null);
        DialogCreator.create(hintDialogBuilder).show();
    }
}
