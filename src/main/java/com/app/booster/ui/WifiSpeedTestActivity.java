/*
 * Runs a network test screen that binds to SpeedTestService, calls its startPing once bound, and
 * about 600 ms after the views are built asks it to start a download test. Broadcasts registered
 * in onCreate are mapped by actionReceiver to an index and drive the dashboard, checking list and
 * module animator, while the final speed and ping values and durations are kept in fields. Once
 * the secondary result has been shown for 500 ms, or the network is found disconnected,
 * openResultPage passes those fields to SecurityResultActivity and finishes. The resultLaunched
 * flag makes that hand-off happen once, and back presses ask for confirmation before the tests
 * stop.
 */
package com.app.booster.ui;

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
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ui.wifi.security.SecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.ProcessPoints;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.core.AdManager;
import app.core.AdPlacements;
import app.core.CheckingListView;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.FuncType;
import app.core.ModulesAnimator;
import app.core.NetTestFactory;
import app.core.NetTestTask;
import app.core.NetworkUtils;
import app.core.PlacementConfigs;
import app.core.SecurityState;
import app.core.SceneHelper;
import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSpeedTestActivity extends BaseActivity {
    /**
     * Replaced in onCreate when the launch intent carries a non-empty mode name, and forwarded by
     * name to the result page.
     */
    private FuncType testMode = FuncType.OUTER_FUNC;

    private View dashboard;
    private TextView speedText;
    private TextView unitText;
    private ViewGroup modulesGroup;

    private CheckingListView checkingList;
    private ModulesAnimator modulesAnimator;

    /**
     * processPoints1 starts animating in initView, and processPoints2 starts only after the
     * primary result broadcast (case 4).
     */
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    /**
     * Created in initNetwork, which runs before actionReceiver is registered, so case 6 can post
     * to it without a null check.
     */
    private Handler uiHandler;
    public LottieAnimationView loadAnimation;

    /**
     * These fields are filled only by actionReceiver cases 4 and 6; if the result page opens
     * first, for example on network loss, they are forwarded as null or 0.
     */
    private String speedValue;
    private int testType;
    private SecurityState networkStatus;
    /**
     * Set by the first openResultPage call, so later calls from the delayed post or from either
     * receiver return without starting a second activity.
     */
    private boolean resultLaunched;
    private String wifiName;
    private NetTestTask testTask;
    private String networkType;
    private String networkName;

    private String speedUnit;
    private long speedTestDuration;
    private long pingDuration;
    private String pingValue;
    private String pingUnit;

    public SpeedTestService speedTestService;
    /**
     * Binding completes asynchronously after onCreate; startTesting, run 600 ms after initView,
     * starts the download only if this callback has already set speedTestService, and otherwise
     * does nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            speedTestService = ((SpeedTestService.LocalBinder) service).getSpeedTestService();
            if (speedTestService != null) {
                speedTestService.startPing();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private BroadcastReceiver networkReceiver;
    /**
     * Handles the eight actions added to actionFilter in onCreate and runs on the main thread, so
     * it updates views directly.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Wrapper so the lambda posted in case 6 can reach the outer openResultPage.
        private void openResult() {
            openResultPage();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Actions are matched by hash code first, then by the decoded string
            int actionIndex = -1;
            // The hash narrows the action to one case and equals confirms it; an unknown action,
            // or a hash match whose string differs, leaves actionIndex at -1 and falls to the
            // default branch, which ignores it.
            switch (action.hashCode()) {
                case -2033456420:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 6;
                    }
                    break;
                case -1559405323:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 4;
                    }
                    break;
                case -1540995514:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 2;
                    }
                    break;
                case -1082934961:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 5;
                    }
                    break;
                case -876180755:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 3;
                    }
                    break;
                case -802594241:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 0;
                    }
                    break;
                case -135408100:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 1;
                    }
                    break;
                case 1401350216:
                    if (action.equals(StringCipher.decode(""))) {
                        actionIndex = 7;
                    }
                    break;
                default:
                    break;
            }
            // Index 0 stores test parameters, 1 ends with Unavailable, 2 and 3 show live readings,
            // 4 and 5 are primary success and failure, and 6 and 7 are secondary success and
            // failure.
            switch (actionIndex) {
                case 0:
                    // Defaults to 0 when the extra is missing; the two strings stay null in that
                    // case.
                    testType = intent.getIntExtra(StringCipher.decode(""), 0);
                    networkName = intent.getStringExtra(StringCipher.decode(""));
                    networkType = intent.getStringExtra(StringCipher.decode(""));
                    break;
                case 1:
                    networkStatus = SecurityState.Unavailable;
                    openResultPage();
                    break;
                case 2:
                case 3:
                    // Live readings are only displayed, not stored, so just the values from cases
                    // 4 and 6 reach the result page.
                    speedText.setText(intent.getStringExtra(StringCipher.decode("")));
                    unitText.setText(intent.getStringExtra(StringCipher.decode("")));
                    break;
                case 4:
                    speedValue = intent.getStringExtra(StringCipher.decode(""));
                    speedUnit = intent.getStringExtra(StringCipher.decode(""));
                    speedText.setText(speedValue);
                    unitText.setText(speedUnit);
                    speedTestDuration = intent.getLongExtra(StringCipher.decode(""), 0);
                    // Row 6 of the checking list belongs to the primary test and row 7 to the
                    // secondary one; the failure cases mark the same rows.
                    checkingList.setResult(6, true);
                    modulesAnimator.showPrimaryResult(speedValue, speedUnit);
                    // Starts the second progress animation and switches the Lottie view to a new
                    // animation and asset folder before replaying it.
                    processPoints2.startAnimation(600L);
                    loadAnimation.setAnimation(StringCipher.decode(""));
                    loadAnimation.setImageAssetsFolder(StringCipher.decode(""));
                    loadAnimation.playAnimation();
                    break;
                case 5:
                    checkingList.markFailed(6);
                    modulesAnimator.onPrimaryFailed();
                    break;
                case 6:
                    pingValue = intent.getStringExtra(StringCipher.decode(""));
                    pingUnit = intent.getStringExtra(StringCipher.decode(""));
                    speedText.setText(pingValue);
                    unitText.setText(pingUnit);
                    pingDuration = intent.getLongExtra(StringCipher.decode(""), 0);
                    checkingList.setResult(7, true);
                    modulesAnimator.showSecondaryResult(pingValue, pingUnit);
                    // Leaves the secondary result on screen for 500 ms before the result page
                    // opens.
                    uiHandler.postDelayed(() -> openResult(), 500);
                    break;
                case 7:
                    checkingList.markFailed(7);
                    modulesAnimator.onSecondaryFailed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Replaces the default finish with a confirmation dialog, which the back button in the
        // title bar also reaches.
        showExitHintDialog();
    }

    /**
     * Must run after setContentView. It sets networkStatus to Safe before initNetwork runs, and
     * initNetwork may then override it with Unavailable.
     */
    private void initView() {
        dashboard = findViewById(R.id.dashboard);
        speedText = (TextView) dashboard.findViewById(R.id.speed);
        unitText = (TextView) dashboard.findViewById(R.id.unit);

        checkingList = new CheckingListView(findViewById(R.id.checking_list));

        modulesGroup = (ViewGroup) findViewById(R.id.modules);
        modulesAnimator = new ModulesAnimator(modulesGroup);
        modulesGroup.setTransitionName(StringCipher.decode(""));
        modulesGroup.setTransitionGroup(true);

        processPoints1 = (ProcessPoints) findViewById(R.id.process_points1);
        processPoints2 = (ProcessPoints) findViewById(R.id.process_points2);
        loadAnimation = (LottieAnimationView) findViewById(R.id.lav_load);
        // Gives the service binding about 600 ms to connect before the download test is requested.
        new Handler().postDelayed(() -> startTesting(), 600);
        networkStatus = SecurityState.Safe;
        loadAnimation.playAnimation();
        processPoints1.startAnimation(600L);
        dashboard.setVisibility(View.VISIBLE);
        modulesAnimator.showSecurityState(networkStatus);
    }

    private void startTesting() {
        if (speedTestService != null) {
            speedTestService.startDownload();
        }
    }

    /**
     * Stops the local test task and any service tests, records a stat, then closes the screen; the
     * dialog's confirm listener catches and prints any exception.
     */
    private void stopAndFinish() throws Exception {
        testTask.stop();
        if (speedTestService != null) {
            speedTestService.cancelTests();
        }
        StatsReporter.getInstance(this).storeValue(StringCipher.decode(""), StringCipher.decode(""));
        finish();
    }

    private void openResultPage() {
        if(resultLaunched) {
            return;
        }
        resultLaunched = true;
        int[] location = new int[2];
        // Only location[1], the window y position of the modules group, is forwarded as an extra.
        modulesGroup.getLocationInWindow(location);
        try {
            JSONObject value = new JSONObject();
            value.put(StringCipher.decode(""), wifiName);
            value.put(StringCipher.decode(""), networkStatus.key);
            // A JSONException skips the stat but still lets the navigation below run.
            StatsReporter.getInstance(this).storeValue(StringCipher.decode(""), value.toString());
        } catch (JSONException e) { }
        Intent intent = new Intent(this, SecurityResultActivity.class);
        intent.putExtra(StringCipher.decode(""), speedValue);
        intent.putExtra(StringCipher.decode(""), pingValue);
        intent.putExtra(StringCipher.decode(""), speedUnit);
        intent.putExtra(StringCipher.decode(""), pingUnit);
        intent.putExtra(StringCipher.decode(""), location[1]);
        intent.putExtra(StringCipher.decode(""), speedTestDuration);
        intent.putExtra(StringCipher.decode(""), pingDuration);
        intent.putExtra(StringCipher.decode(""), testMode.name());
        intent.putExtra(StringCipher.decode(""), testType);
        intent.putExtra(StringCipher.decode(""), networkName);
        intent.putExtra(StringCipher.decode(""), networkType);
        startActivity(intent);
        // Finishing here keeps back from the result page from returning to a test that has already
        // ended.
        finish();
    }

    /**
     * Reads wifiName before any early openResultPage call so the stored JSON includes it.
     */
    private void initNetwork() {
        AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
        wifiName = NetworkUtils.getWifiName(this);
        registerReceiver(networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast matching this filter while the device is disconnected ends the
                // test with Unavailable; broadcasts that find a connection are ignored.
                if (!NetworkUtils.isConnected(context)) {
                    networkStatus = SecurityState.Unavailable;
                    openResultPage();
                }
            }
        }, new IntentFilter(StringCipher.decode("")));
        uiHandler = new Handler();
        if (NetworkUtils.isConnected(this)) {
            // The task type depends on the current connection type; when disconnected, no task is
            // created and the result page opens immediately.
            testTask = NetTestFactory.create(NetworkUtils.getConnectionType(this));
        } else {
            networkStatus = SecurityState.Unavailable;
            openResultPage();
        }
    }

    /**
     * Confirming runs stopAndFinish, and Cancel has no listener attached.
     */
    public void showExitHintDialog() {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder();
        dialogBuilder.setContext(WifiSpeedTestActivity.this);
        dialogBuilder.setTitle(getResources().getString(R.string.exit_hint_title));
        dialogBuilder.setMessage(getResources().getString(R.string.exit_hint_desc));
        dialogBuilder.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        dialogBuilder.setCancelText(getResources().getString(R.string.exit_hint_goon));
        dialogBuilder.setOnConfirmListener(() -> {
            try {
                stopAndFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialogBuilder.setOnCancelListener(null);
        DialogCreator.create(dialogBuilder).show();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Order matters: the service is bound first so the connection can arrive during the 600 ms
     * delay set in initView, initNetwork needs the views that initView creates, and actionReceiver
     * is registered last, so broadcasts sent before that point are not received.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_wifi_speed_test);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            onBackClicked(v);
        });
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.network_test);

        Intent intent = getIntent();
        if (intent != null) {
            String testModeString = intent.getStringExtra(StringCipher.decode(""));
            if (!TextUtils.isEmpty(testModeString)) {
                // FuncType.valueOf throws IllegalArgumentException for a name that is not an enum
                // constant.
                testMode = FuncType.valueOf(testModeString);
            }
        }

        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected is called
        // later on the main thread.
        bindService(new Intent(this, SpeedTestService.class), serviceConnection, BIND_AUTO_CREATE);
        initView();
        initNetwork();

        // Turns the scene flag off once and notifies SceneReceiver with an explicit broadcast.
        if (SceneHelper.isSceneEnabled(BoostApplication.getInstance())) {
            SceneHelper.setSceneEnabled(this, false);
            Intent sceneIntent = new Intent(this, SceneReceiver.class);
            sceneIntent.setAction(StringCipher.decode(""));
            sceneIntent.putExtra(StringCipher.decode(""), StringCipher.decode(""));
            sendBroadcast(sceneIntent);
        }

        // An ad is requested here only when shouldUseOrganConfig is false and the
        // WIFI_RESULT_LEVEL policy is enabled.
        if(!BoostApplication.shouldUseOrganConfig()) {
            if(PlacementConfigs.getPolicy(AdPlacements.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
                AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
            }
        }

        // Eight actions are added, one for each case of the hash switch in actionReceiver.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        actionFilter.addAction(StringCipher.decode(""));
        registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * Undoes each registration and the binding made in onCreate and initNetwork, and stops the
     * test task only if initNetwork created one.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        unregisterReceiver(actionReceiver);
        unbindService(serviceConnection);
        if (testTask != null) {
            testTask.stop();
        }
        super.onDestroy();
    }
}
