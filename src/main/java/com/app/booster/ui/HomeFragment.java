/*
 * Runs a home screen that shows the current connection (Wi‑Fi, mobile or none), lists nearby Wi‑Fi
 * networks from scan results, and opens tools such as the speed test, CPU cooling and ping
 * screens. onLazyLoad binds the views, registers a receiver that refreshes the connection header
 * and builds the list. onVisible registers a WifiBroadcastReceiver whose callbacks reach
 * onWifiStateChanged, and onPause unregisters it. Tapping a network shows a connecting dialog, may
 * request an ad and starts a three‑second timer; when the timer fires or the ad closes, a failure
 * dialog offering a password connection replaces the connecting dialog. wifiList is shared state:
 * loadScanResults rebuilds it and markConnectedWifi reorders it, with the adapter notified after
 * changes.
 */
package com.app.booster.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.wifi.detect.WifiDetectActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.ui.wifi.connect.WifiBroadcastReceiver;

import app.core.AdCallbackHelper;
import app.core.AdListener;
import app.core.AdManager;
import app.core.AdPlacements;
import app.core.Analytics;
import app.core.AppDialogBuilder;
import app.core.CollectionUtils;
import app.core.ClickGuard;
import app.core.AppPrefs;
import io.reactivex.disposables.Disposable;
import app.core.DisplayUtils;
import app.core.FuncType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.LocationUtils;
import io.reactivex.internal.functions.Functions;
import app.core.NetworkUtils;
import io.reactivex.Observable;
import app.core.PasswordDialog;
import app.core.PlacementConfigs;
import app.core.PolicyStore;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.WifiItem;
import app.core.WifiListAdapter;
import app.core.WifiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {

    private TextView wifiTestView;
    private LinearLayout selfWifiLayout;
    private LinearLayout pingWifiLayout;
    private LinearLayout networkTestLayout;
    private LinearLayout noNetworkLayout;
    private ConstraintLayout noLocationLayout;
    private ImageView networkStatusIcon;
    private TextView netConnectedText;
    private TextView netNameText;
    private TextView openNetText;
    private TextView nearbyWifiText;
    private RecyclerView nearbyWifiList;
    /**
     * Set once in initPermissionsAndList; setupWifiList loads scan results only when this is true
     * and Wi‑Fi is enabled.
     */
    private boolean hasLocationPermission;
    /**
     * Built fresh on each item tap by showConnectingDialog; dismissed either by the three‑second
     * timer or by the ad close callback.
     */
    private AlertDialog connectingDialog;
    private View statusBarView;
    private BroadcastReceiver networkStateReceiver;
    /**
     * Holds the three‑second timer from onWifiItemClick; disposing it stops the timer from opening
     * a failure dialog, as done on ad close and in onDestroyView.
     */
    private Disposable delayDisposable;
    /**
     * Created on first need in checkDataNetworkAndTest and reused while not showing;
     * updateNetworkStatus dismisses it once Wi‑Fi connects or all connectivity is lost.
     */
    private Dialog consumeDataDialog;

    /**
     * Filtered results from the last loadScanResults; while null or empty, Wi‑Fi broadcasts
     * trigger a new scan.
     */
    private List<ScanResult> scanResults;
    private WifiManager wifiManager;
    private final static int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * All three entries must be granted for hasPermissions to return true; the same array is used
     * for the request in refreshPermissions.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode("")
    };
    /**
     * Checked in onVisible before the connected SSID is read into the header.
     */
    private static final String[] RESUME_PERMISSIONS = new String[]{
            StringCipher.decode(""),
            StringCipher.decode(""),
    };

    private WifiBroadcastReceiver wifiReceiver;
    private static final String TAG = HomeFragment.class.getSimpleName();
    private View rootView = null;
    /**
     * Set when an auto‑test intent arrives on mobile data; startSpeedTest consumes and clears it
     * only when Wi‑Fi is connected.
     */
    private boolean pendingAutoTest = false;
    /**
     * Index and item of the last tapped list entry; the timer and the ad close callback both read
     * them to build the failure dialog.
     */
    private int selectedIndex;
    private WifiItem selectedWifi;
    /**
     * Passed to the adapter in setupWifiList; every code path that edits it calls
     * notifyDataSetChanged so the list view follows.
     */
    public List<WifiItem> wifiList = new ArrayList<WifiItem>();
    private WifiListAdapter wifiAdapter;
    /**
     * DEFAULT_STATUS is given to every item on rebuild, SAVED_STATUS marks the connected network
     * (type 1), UNSAVED_STATUS marks one still connecting, and AUTO_CONNECT_STATUS is compared
     * with the header text in onVisible.
     */
    public static final String SAVED_STATUS = StringCipher.decode("");
    public static final String UNSAVED_STATUS = StringCipher.decode("");
    public static final String DEFAULT_STATUS = StringCipher.decode("");
    public static final String AUTO_CONNECT_STATUS = StringCipher.decode("");
    /**
     * 0 until a broadcast arrives, 1 after CONNECTED, 2 after CONNECTING; onScanResultsAvailable
     * passes the latest value to markConnectedWifi.
     */
    private int connectionState = 0;

    /**
     * Holds the fragment through a WeakReference so a pending ad does not keep it alive; each
     * callback that needs the fragment returns quietly once it has been collected.
     */
    public static class FragmentAdCallback implements AdListener {
        private final WeakReference<HomeFragment> fragmentRef;

        public FragmentAdCallback(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoaded() {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Once an ad has loaded, asks AdManager to load another one for the placement given by
            // the two decoded strings.
            AdManager.getInstance().loadAd(
                    fragment.requireContext(),
                    null,
                    StringCipher.decode(""),
                    StringCipher.decode("")
            );
        }

        @Override
        public void onAdClose() {
            HomeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                HomeFragment.getDelayDisposable(fragment).dispose();
                HomeFragment.getConnectingDialog(fragment).dismiss();
                HomeFragment.invokeConnectFailedDialog(
                        fragment,
                        HomeFragment.getSelectedWifi(fragment),
                        HomeFragment.getSelectedIndex(fragment)
                );
            }
        }

        @Override
        public void onAdClick() {
            // Click and error reporting are left to AdCallbackHelper; showing the ad needs no
            // action here.
            AdCallbackHelper.reportAdClick(this);
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdError(String message) {
            AdCallbackHelper.reportAdError(this, message);
        }
    }

    /**
     * Paired with showNoNetworkState: the status icon and the no‑network layout are always given
     * opposite visibility.
     */
    private void showConnectedState() {
        networkStatusIcon.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * Created together with the fragment and set to null in onDestroyView.
     */
    private FragmentAdCallback adCallback = new FragmentAdCallback(this);


    /**
     * Scan results are loaded only when Wi‑Fi is on and location permission is held; otherwise the
     * list stays empty until a Wi‑Fi broadcast fills it through loadScanResults.
     */
    private void setupWifiList() {

        wifiAdapter = new WifiListAdapter(getContext(), wifiList);
        nearbyWifiList.setLayoutManager(new LinearLayoutManager(getContext()));
        nearbyWifiList.setAdapter(wifiAdapter);

        boolean wifiEnabled = WifiUtils.isWifiEnabled(getContext());

        if (wifiEnabled && hasLocationPermission) {
            loadScanResults();
        }

        wifiAdapter.setOnItemClickListener((view, pos, data) -> onWifiItemClick(view, pos, data));
    }

    /**
     * Binds the header, tool entries and list views and routes their clicks to onClick. The drawer
     * button is shown for priority type 0, or type 2 with first priority 0; for example, type 1
     * hides it.
     */
    private void initViews(View view) {
        ImageView drawerMenu = view.findViewById(R.id.drawer_menu);
        drawerMenu.setOnClickListener(this);
        LinearLayout cpuCoolLayout = view.findViewById(R.id.cpu_cool);
        cpuCoolLayout.setOnClickListener(this);

        networkStatusIcon = view.findViewById(R.id.iv_net_status);
        netConnectedText = view.findViewById(R.id.tv_net_connected);
        netNameText = view.findViewById(R.id.tv_net_name);
        openNetText = view.findViewById(R.id.tv_open_net);
        openNetText.setOnClickListener(this);
        nearbyWifiText = view.findViewById(R.id.nearby_wifi_tv);
        nearbyWifiList = view.findViewById(R.id.nearby_wifi_list);
        nearbyWifiList.setNestedScrollingEnabled(false);
        noNetworkLayout = view.findViewById(R.id.no_network_layout);
        noLocationLayout = view.findViewById(R.id.layout_no_location);
        noLocationLayout.setOnClickListener(this);
        wifiTestView = view.findViewById(R.id.wifi_test);
        wifiTestView.setOnClickListener(this);
        selfWifiLayout = view.findViewById(R.id.self_wifi);
        selfWifiLayout.setOnClickListener(this);
        pingWifiLayout = view.findViewById(R.id.ping_wifi);
        pingWifiLayout.setOnClickListener(this);

        if (PolicyStore.getPriorityType() == 0 || (PolicyStore.getPriorityType() == 2 && PolicyStore.getFirstPriority() == 0)) {
            drawerMenu.setVisibility(View.VISIBLE);
        } else {
            drawerMenu.setVisibility(View.GONE);
        }

        networkTestLayout = view.findViewById(R.id.ll_network_test);
        networkTestLayout.setOnClickListener(this);
    }

    /**
     * The permission flag must be set before setupWifiList, which reads it to decide whether to
     * load results.
     */
    private void initPermissionsAndList() {
        hasLocationPermission = hasPermissions(LOCATION_PERMISSIONS);
        setupWifiList();
    }

    /**
     * Records the tapped item and its position for the later failure dialog, then shows the
     * connecting dialog.
     */
    private void onWifiItemClick(View view, int position, Object data) {
        selectedWifi = wifiList.get(position);
        selectedIndex = position;
        showConnectingDialog(selectedWifi.getSsid());

        // With no policy, or when checkShow is false, no ad is requested and only the timer leads
        // to the failure dialog.
        PlacementConfigs.RiskPolicy sceneConfig = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.AUTO_DETECT);
        if (sceneConfig != null && sceneConfig.checkShow()) {

            AdManager.getInstance().requestAdWithFlag(
                    requireContext(),
                    StringCipher.decode(""),
                    null,
                    true,
                    StringCipher.decode(""),
                    adCallback
            );
        }

        // After three seconds the connecting dialog is replaced by the failure dialog
        delayDisposable = Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> HomeFragment.this.onConnectDelayElapsed(position, t),
                        Functions.emptyConsumer());
    }

    /**
     * Runs on the main thread through observeOn, so it can touch dialogs; it reads selectedWifi,
     * which holds whichever item was tapped last.
     */
    private void onConnectDelayElapsed(int position, Long tick) throws Exception {
        connectingDialog.dismiss();
        showConnectFailedDialog(selectedWifi, position);
    }

    /**
     * A checked box stores the skip flag, so later tests on mobile data go straight to
     * startSpeedTest without this warning.
     */
    private void onConsumeDataConfirm(CompoundButton checkBox, DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            AppPrefs.setDataWarningSkipped(getActivity(), true);
        }
        startSpeedTest();
    }

    /**
     * Tries the connection first, then closes the failure dialog it was opened from.
     */
    private void onConnectFailedByPassword(WifiItem item, int position, AlertDialog connectFailedDialog, View v) {
        connectWifi(item, position);
        connectFailedDialog.dismiss();
    }

    /**
     * Builds a PasswordDialog from the SSID and capabilities of the list entry at position, styled
     * with dialog_wifi_connect.
     */
    private void showPasswordDialog(int position) {
        Dialog passwordDialog = new PasswordDialog(getContext(), R.style.dialog_wifi_connect,
                wifiList.get(position).getSsid(),
                wifiList.get(position).getCapabilities()
        );
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    /**
     * Stores the local IP as JSON through StatsReporter, then picks a path: Wi‑Fi starts the test
     * at once, mobile data shows the data‑usage warning unless it was skipped, and with neither
     * nothing starts.
     */
    private void checkDataNetworkAndTest() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The object is assigned before put, so if put throws it stays empty and "{}" is
            // stored; the empty‑string fallback applies only if construction fails.
            jsonObject.put(StringCipher.decode(""), NetworkUtils.getLocalIpAddress(getActivity()));
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(getActivity()).storeValue(
                StringCipher.decode(""),
                (jsonObject == null ? "" : jsonObject.toString())
        );
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())) {
            startSpeedTest();
        } else if (NetworkUtils.isMobileConnected(BoostApplication.getInstance())) {
            if (!AppPrefs.isDataWarningSkipped(getActivity())) {
                View dialogView = getLayoutInflater().inflate(R.layout.layout_consume_data_dialog, null);
                CompoundButton checkBoxView = dialogView.findViewById(R.id.checkbox);
                // An existing dialog that is not showing is shown again with its original view; in
                // every other case a new dialog is built around the view inflated just above.
                if (consumeDataDialog != null && !consumeDataDialog.isShowing()) {
                    consumeDataDialog.show();
                } else {
                    consumeDataDialog = new AppDialogBuilder(requireContext())
                            .setTitle(R.string.consume_dialog_title)
                            .setView(dialogView)
                            .setPositiveButton(R.string.data_network_continue,
                                    (dialog, which) -> onConsumeDataConfirm(checkBoxView, dialog, which))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            } else {
                startSpeedTest();
            }
        }
    }

    /**
     * Runs once per launching intent: the boolean extra is reset to false after it is seen, even
     * when mobile data is off and no click is simulated.
     */
    private void handleAutoTestIntent() {
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = currentActivity.getIntent();
        if (intent != null && intent.getBooleanExtra(StringCipher.decode(""), false)) {
            // wifiTestView is bound in onLazyLoad; before that the extra is left untouched, so the
            // check can repeat on a later visit.
            if (wifiTestView != null) {
                if (NetworkUtils.isMobileConnected(BoostApplication.getInstance())) {
                    pendingAutoTest = true;
                    wifiTestView.performClick();
                }
                intent.putExtra(StringCipher.decode(""), false);
            }
        }
    }

    /**
     * Asks the activity for the location permissions; the result is delivered with
     * REQUEST_CODE_PERMISSIONS as its request code.
     */
    private void refreshPermissions() {
        ActivityCompat.requestPermissions(getActivity(), LOCATION_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
    }

    private void showNoNetworkState() {
        networkStatusIcon.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A new dialog is made on each tap and stored in connectingDialog so the timer and the ad
     * callback can dismiss it.
     */
    private void showConnectingDialog(String wifiName) {
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_wifi_connecting, null, false);
        TextView wifiNameText = dialogView.findViewById(R.id.tv_connecting_wifi_name);
        wifiNameText.setText(wifiName);
        connectingDialog = new AppDialogBuilder(requireContext())
                .setView(dialogView)
                .show();
    }

    /**
     * Offers two ways out: the password text tries connectWifi for the same item and position, and
     * the close icon simply dismisses the dialog.
     */
    private void showConnectFailedDialog(WifiItem wifiItem, int position) {
        View dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_wifi_connect_failed, null, false);
        AlertDialog failedDialog = new AppDialogBuilder(requireContext())
                .setView(dialogView)
                .show();

        TextView connectByPwdText = dialogView.findViewById(R.id.tv_wifi_connect_by_pwd);
        connectByPwdText.setOnClickListener(v ->
                onConnectFailedByPassword(wifiItem, position, failedDialog, v)
        );
        ImageView closeIcon = dialogView.findViewById(R.id.iv_dialog_close);
        closeIcon.setOnClickListener(v -> failedDialog.dismiss());
    }

    /**
     * The WifiManager is fetched once from the application context and cached; scan results come
     * back as a broadcast handled by onWifiStateChanged.
     */
    private void startWifiScan() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getContext()
                    .getApplicationContext()
                    .getSystemService(StringCipher.decode(""));
        }
        wifiManager.startScan();
    }

    /**
     * The entry function is read from the activity intent, falling back to OUTER_FUNC when the
     * extra is missing or empty; a non‑empty name that matches no FuncType constant makes valueOf
     * throw IllegalArgumentException.
     */
    private void startSpeedTest() {
        Intent speedTestIntent = new Intent(getActivity(), WifiSpeedTestActivity.class);
        FuncType entryFunc = FuncType.OUTER_FUNC;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String funcName = intent.getStringExtra(StringCipher.decode(""));
            if (!TextUtils.isEmpty(funcName)) {
                entryFunc = FuncType.valueOf(funcName);
            }
        }
        speedTestIntent.putExtra(StringCipher.decode(""), entryFunc.name());
        boolean isWifiConnected = NetworkUtils.isWifiConnected(BoostApplication.getInstance());

        // The auto‑test flag reaches the speed test only on Wi‑Fi; on any other connection it
        // stays pending for a later call.
        if (isWifiConnected && pendingAutoTest) {
            pendingAutoTest = false;
            speedTestIntent.putExtra(StringCipher.decode(""), true);
        }
        startActivity(speedTestIntent);
        // Passing 0 and 0 turns off the activity transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Chooses header text and icon by connection type. On mobile, the name is the operator
     * followed by the generation label, for example the operator name plus the 4G string for
     * NETWORK_4G; for any other type the label is empty and only the operator remains.
     */
    private void updateNetworkStatus() {
        String connectedText = "";
        boolean hasConnection = false;
        String networkName = getString(R.string.unknown_net);

        if (NetworkUtils.isWifiConnected(getActivity())) {
            networkName = NetworkUtils.getWifiSsid(getActivity());
            networkStatusIcon.setImageResource(R.drawable.network_type_wifi);
            // The mobile‑data warning no longer applies once Wi‑Fi is up, so an open one is
            // closed.
            if (consumeDataDialog != null && consumeDataDialog.isShowing()) {
                consumeDataDialog.dismiss();
            }
            hasConnection = true;
            connectedText = getResources().getString(R.string.wifi_connect);
        } else if (NetworkUtils.isMobileConnected(BoostApplication.getInstance())) {
            String operatorName = NetworkUtils.getOperatorName();
            String networkType = "";
            int mobileNetType = NetworkUtils.getMobileNetType(getContext());

            if (mobileNetType == NetworkUtils.NETWORK_4G) {
                networkType = getString(R.string.g_4_net);
            } else if (mobileNetType == NetworkUtils.NETWORK_3G) {
                networkType = getString(R.string.g_3_net);
            } else if (mobileNetType == NetworkUtils.NETWORK_2G) {
                networkType = getString(R.string.g_2_net);
            }

            connectedText = getResources().getString(R.string.connected, networkType);
            networkName = operatorName + networkType;
            networkStatusIcon.setImageResource(R.drawable.network_type_mobile);
            hasConnection = true;
        } else {
            if (consumeDataDialog != null && consumeDataDialog.isShowing()) {
                consumeDataDialog.dismiss();
            }
        }

        if (hasConnection) {
            netNameText.setText(networkName);
            netConnectedText.setText(connectedText);
            netConnectedText.setVisibility(View.VISIBLE);
            netNameText.setVisibility(View.VISIBLE);
            openNetText.setVisibility(View.GONE);
            showConnectedState();
        } else {
            netConnectedText.setVisibility(View.GONE);
            netNameText.setVisibility(View.GONE);
            openNetText.setVisibility(View.VISIBLE);
            showNoNetworkState();
        }
    }

    /**
     * Acts only on items in DEFAULT or SAVED status, so a tap on one marked as still connecting
     * does nothing. Open networks reuse a stored configuration or get a new one with no password;
     * secured networks open the password dialog.
     */
    private void connectWifi(WifiItem wifiItem, int position) {
        if (wifiItem.getStatus().equals(DEFAULT_STATUS) || wifiItem.getStatus().equals(SAVED_STATUS)) {
            // The cipher type is read from the list entry at position, not from wifiItem, so the
            // two must refer to the same network.
            WifiUtils.CipherType cipherType = WifiUtils.getCipherType(wifiList.get(position).getCapabilities());
            if (cipherType == WifiUtils.CipherType.WIFICIPHER_NOPASS) {
                WifiConfiguration configuration = WifiUtils.getConfiguration(
                        wifiItem.getSsid(), getContext()
                );
                if (configuration == null) {
                    WifiUtils.connectToConfiguration(
                            WifiUtils.createConfiguration(wifiItem.getSsid(), null, WifiUtils.CipherType.WIFICIPHER_NOPASS),
                            getContext()
                    );
                } else {
                    WifiUtils.connectToConfiguration(configuration, getContext());
                }
            } else {
                showPasswordDialog(position);
            }
        }
    }

    /**
     * These static accessors let the nested ad callback and the anonymous receiver reach private
     * state and methods.
     */
    public static void refreshNetworkStatus(HomeFragment fragment) {
        fragment.updateNetworkStatus();
    }

    public static Disposable getDelayDisposable(HomeFragment fragment) {
        return fragment.delayDisposable;
    }

    public static AlertDialog getConnectingDialog(HomeFragment fragment) {
        return fragment.connectingDialog;
    }

    public static WifiItem getSelectedWifi(HomeFragment fragment) {
        return fragment.selectedWifi;
    }

    public static int getSelectedIndex(HomeFragment fragment) {
        return fragment.selectedIndex;
    }

    public static void invokeConnectFailedDialog(HomeFragment fragment, WifiItem wifiItem, int position) {
        fragment.showConnectFailedDialog(wifiItem, position);
    }

    /**
     * All‑or‑nothing check: the first permission not granted returns false, and an empty array
     * returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches on three actions, each compared with a StringCipher.decode value, matching the
     * three actions registered in onVisible. networkInfo is used only in the second branch.
     */
    public void onWifiStateChanged(Intent intent, NetworkInfo networkInfo) {
        if (StringCipher.decode("").equals(intent.getAction())) {
            // With the extra missing the default 0 is read, which is neither WIFI_STATE_ENABLED
            // nor WIFI_STATE_DISABLED, so nothing happens; other states are ignored too.
            int wifiState = intent.getIntExtra(StringCipher.decode(""), 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    if (scanResults == null || scanResults.isEmpty()) {
                        startWifiScan();
                    }
                    showConnectedState();
                    loadScanResults();
                    break;
                // Turning Wi‑Fi off keeps the header in the connected state if mobile data is
                // still up, then empties and hides the nearby list.
                case WifiManager.WIFI_STATE_DISABLED:
                    if (NetworkUtils.isMobileConnected(getActivity())) {
                        showConnectedState();
                    } else {
                        showNoNetworkState();
                    }
                    wifiList.clear();
                    wifiAdapter.notifyDataSetChanged();
                    nearbyWifiList.setVisibility(View.GONE);
                    nearbyWifiText.setVisibility(View.GONE);
                    break;
            }
        } else if (StringCipher.decode("").equals(intent.getAction())) {
            // A disconnect resets every item to DEFAULT_STATUS without reordering the list.
            if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setStatus(DEFAULT_STATUS);
                }
                wifiAdapter.notifyDataSetChanged();
            } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
                connectionState = 1;
                markConnectedWifi(wifiInfo.getSSID(), connectionState);
            } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                // While connecting, the header shows the connecting text with the SSID and the
                // network is moved to the top as UNSAVED (state 2).
                String wifiSsid = NetworkUtils.getWifiSsid(getActivity());
                networkStatusIcon.setImageResource(R.drawable.network_type_wifi);
                openNetText.setVisibility(View.GONE);
                netConnectedText.setText(R.string.connecting);
                netConnectedText.setVisibility(View.VISIBLE);
                netNameText.setText(wifiSsid);
                netNameText.setVisibility(View.VISIBLE);
                WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
                connectionState = 2;
                markConnectedWifi(wifiInfo.getSSID(), connectionState);
            }
        } else if (StringCipher.decode("").equals(intent.getAction())) {
            // A new scan is started only while no results are held, then the list is refreshed
            // from whatever results are available now.
            if (scanResults == null || scanResults.isEmpty()) {
                startWifiScan();
            }
            onScanResultsAvailable();
        }
    }

    /**
     * Rebuilds wifiList from filtered scan results, so any SAVED or UNSAVED marks are replaced by
     * DEFAULT_STATUS.
     */
    public void loadScanResults() {
        scanResults = WifiUtils.filterResults(WifiUtils.getScanResults(getContext()));
        wifiList.clear();
        // An empty result is blamed on location: the no‑location prompt appears unless location is
        // enabled and permitted. The header and list visibility are left as they were.
        if (CollectionUtils.isEmpty(scanResults)) {
            wifiAdapter.notifyDataSetChanged();
            if (isLocationReady()) {
                noLocationLayout.setVisibility(View.GONE);
            } else {
                noLocationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noLocationLayout.setVisibility(View.GONE);
            // Each result becomes an item with its signal level stored as a string; the list is
            // sorted and the adapter notified after every insertion, so it ends in WifiItem's
            // natural order.
            for (int i = 0; i < scanResults.size(); i++) {
                WifiItem item = new WifiItem();
                item.setSsid(scanResults.get(i).SSID);
                item.setStatus(DEFAULT_STATUS);
                item.setCapabilities(scanResults.get(i).capabilities);
                int level = WifiUtils.getSignalLevel(scanResults.get(i).level);
                item.setLevel(level + "");
                wifiList.add(item);
                Collections.sort(wifiList);
                if (wifiList.size() == 0) {
                    nearbyWifiText.setVisibility(View.GONE);
                    nearbyWifiList.setVisibility(View.GONE);
                } else {
                    nearbyWifiText.setVisibility(View.VISIBLE);
                    nearbyWifiList.setVisibility(View.VISIBLE);
                }
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks the connected network using the last connectionState before loadScanResults rebuilds
     * the list from the latest results.
     */
    public void onScanResultsAvailable() {
        WifiInfo wifiInfo = WifiUtils.getConnectionInfo(getContext());
        if (wifiInfo != null) {
            markConnectedWifi(wifiInfo.getSSID(), connectionState);
        }
        loadScanResults();
    }

    /**
     * Resets every item to DEFAULT_STATUS and sorts, then finds the first item whose SSID, wrapped
     * between the two decoded strings, equals connectedSsid. A copy marked SAVED for type 1 or
     * UNSAVED otherwise replaces it at the front. For example, sorted [A, B, C] with B connected
     * and type 1 becomes [B saved, A, C].
     */
    public void markConnectedWifi(String connectedSsid, int connectionType) {
        WifiItem item = new WifiItem();
        int index = -1;
        if (CollectionUtils.isEmpty(wifiList)) {
            return;
        } else {
            for (int i = 0; i < wifiList.size(); i++) {
                wifiList.get(i).setStatus(DEFAULT_STATUS);
            }
            Collections.sort(wifiList);
            for (int i = 0; i < wifiList.size(); i++) {
                WifiItem wifiItem = wifiList.get(i);
                if (index == -1) {
                    if ((StringCipher.decode("") + wifiItem.getSsid() + StringCipher.decode(""))
                            .equals(connectedSsid)) {
                        item.setLevel(wifiItem.getLevel());
                        item.setSsid(wifiItem.getSsid());
                        item.setCapabilities(wifiItem.getCapabilities());
                        if (connectionType == 1) {
                            item.setStatus(SAVED_STATUS);
                        } else {
                            item.setStatus(UNSAVED_STATUS);
                        }
                        index = i;
                    }
                }
            }
        }
        // With no match the list stays reset and sorted, but the adapter is not notified here.
        if (index != -1) {
            wifiList.remove(index);
            wifiList.add(0, item);
            wifiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        return StringCipher.decode("");
    }

    /**
     * ClickGuard drops rapid repeat taps on a view before any action runs.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.drawer_menu:
                Analytics.getInstance().logEvent(StringCipher.decode(""));
                StatsReporter.reportPage(StringCipher.decode(""));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.cpu_cool:
                Analytics.getInstance().logEvent(StringCipher.decode(""));
                StatsReporter.reportPage(StringCipher.decode(""));
                startActivity(new Intent(getContext(), CpuCoolActivity.class));
                break;
            case R.id.tv_open_net:
                WifiUtils.openWifiSettings(getContext());
                break;
            // Each tap raises the stored step count; onVisible switches this button's label from
            // auto_link_str to net_test once the count reaches 1.
            case R.id.wifi_test:
                StatsReporter.reportPage(StringCipher.decode(""));
                Intent wifiTestIntent = new Intent(getContext(), WifiTestActivity.class);
                PolicyStore.setLastStep(PolicyStore.getLastStep() + 1);
                startActivity(wifiTestIntent);
                break;
            case R.id.self_wifi:
                StatsReporter.reportPage(StringCipher.decode(""));
                startActivity(new Intent(getContext(), WifiDetectActivity.class));
                break;
            case R.id.ping_wifi:
                StatsReporter.reportPage(StringCipher.decode(""));
                startActivity(new Intent(requireContext(), PingFuncActivity.class));
                break;
            case R.id.ll_network_test:
                StatsReporter.reportPage(StringCipher.decode(""));
                checkDataNetworkAndTest();
                break;
            // Acts only while location is not ready: if the provider is on, the missing piece is
            // permission, and LocationUtils opens its settings; if the provider is off, an
            // activity with the decoded action starts in a new task.
            case R.id.layout_no_location:
                if (!isLocationReady()) {
                    if (isLocationEnabled()) {
                        LocationUtils.openLocationSettings();
                    } else {
                        Intent locationSettingsIntent =
                                new Intent(StringCipher.decode(""));
                        locationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(locationSettingsIntent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout and sizes the status‑bar placeholder to the real status‑bar height, then
     * lets the window draw behind a transparent status bar. Views are bound later, in onLazyLoad.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        statusBarView = rootView.findViewById(R.id.main_fragment_status_view);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = DisplayUtils.getStatusBarHeight(getActivity());
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        return rootView;
    }

    /**
     * Unregisters the receiver from onLazyLoad and disposes a pending timer so no failure dialog
     * appears after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireActivity().unregisterReceiver(networkStateReceiver);
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        adCallback = null;
    }

    /**
     * Detaches the listener before unregistering, so a broadcast already in flight does not reach
     * onWifiStateChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
        wifiReceiver.clearListener();
        getActivity().unregisterReceiver(wifiReceiver);
    }

    /**
     * Uses getView, so it must run after onCreateView. The single‑action receiver refreshes the
     * connection header on each matching broadcast, and the list is built last, once the views are
     * bound.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initViews(getView());
        networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringCipher.decode("").equals(action)) {
                    HomeFragment.refreshNetworkStatus(HomeFragment.this);
                }
            }
        };
        IntentFilter filter = new IntentFilter(StringCipher.decode(""));
        requireActivity().registerReceiver(networkStateReceiver, filter);
        initPermissionsAndList();
    }

    /**
     * Handles a pending auto‑test intent first, then registers a new Wi‑Fi receiver for the three
     * actions that onWifiStateChanged checks; onPause unregisters it.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        handleAutoTestIntent();
        wifiReceiver = new WifiBroadcastReceiver();
        wifiReceiver.setListener((wifiIntent, networkInfo) ->
                onWifiStateChanged(wifiIntent, networkInfo)
        );

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(StringCipher.decode(""));
        wifiFilter.addAction(StringCipher.decode(""));
        wifiFilter.addAction(StringCipher.decode(""));
        getActivity().registerReceiver(wifiReceiver, wifiFilter);

        // When Wi‑Fi is connected but the header still shows AUTO_CONNECT_STATUS, the real SSID
        // replaces it, but only if RESUME_PERMISSIONS are granted.
        if (NetworkUtils.isWifiConnected(getActivity())
                && AUTO_CONNECT_STATUS.equals(netNameText.getText())) {
            if (hasPermissions(RESUME_PERMISSIONS)) {
                String ssid = NetworkUtils.getWifiSsid(getActivity());
                netNameText.setText(ssid);
            }
        }

        if (PolicyStore.getLastStep() < 1) {
            wifiTestView.setText(getString(R.string.auto_link_str));
        } else {
            wifiTestView.setText(getString(R.string.net_test));
        }
    }

    /**
     * True only when the location provider is enabled and every location permission is granted;
     * when the provider is off, the answer comes from checking the provider a second time.
     */
    public boolean isLocationReady() {
        if (isLocationEnabled()) {
            return hasPermissions(LOCATION_PERMISSIONS);
        } else {
            return isLocationEnabled();
        }
    }

    /**
     * Gets the system service and asks about the provider, both named by StringCipher.decode
     * values.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                getContext().getSystemService(StringCipher.decode(""));
        return locationManager.isProviderEnabled(StringCipher.decode(""));
    }
}
