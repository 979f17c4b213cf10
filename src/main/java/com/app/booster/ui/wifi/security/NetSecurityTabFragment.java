/*
 * A tab fragment that shows the current connection as Wi-Fi, mobile data or none, with pulsing
 * ripple rings, a circle that starts a security scan and a count of devices sharing the network.
 * It is the view side of NetworkScanPresenter: refreshState starts a scan whenever Wi-Fi is
 * connected, and the presenter reports back through showDeviceCount, onDevicesFound, setScanTime
 * and showNetworkName. A receiver registered on the host activity and every onResume both call
 * refreshState, so the UI follows connectivity changes. Tapping the circle opens
 * SecurityScanActivity; on mobile data that can first go through a data-use warning dialog, and
 * with no network an activity is started from a decoded action instead. Tapping the count opens
 * DeviceListActivity with the last device list and scan time.
 */
package com.app.booster.ui.wifi.security;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.wifi.DeviceListActivity;
import com.app.booster.ui.wifi.check.Device;

import app.core.NetworkScanContract;
import app.core.NetworkUtils;
import app.core.NetworkScanPresenter;
import app.core.FuncType;
import app.core.AppPrefs;
import app.core.EditNameDialog;
import app.core.StringDecoder;
import app.core.ViewUtils;
import app.core.StatsReporter;
import app.core.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetSecurityTabFragment extends BaseFragment implements NetworkScanContract.ScanView, View.OnClickListener {
    private TextView shareNumView;
    private TextView networkNameView;
    private TextView noNetworkView;
    private TextView wifiStatusView;
    private View rippleOneView;
    private View rippleTwoView;
    private View blueLayerView;

    /**
     * Last list reported by the presenter; it stays null until a scan reports and is passed as is
     * to DeviceListActivity.
     */
    private List<Device> devices;
    private NetworkScanPresenter presenter;

    /**
     * Scan time set by the presenter, forwarded to DeviceListActivity together with the device
     * list.
     */
    private long scanTime;
    private View rootView;

    private View topLayerCircleView;

    /**
     * Registered on the host activity in onActivityCreated and unregistered from getActivity() in
     * onDestroy, so both calls must see the same activity.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * Built lazily on the first mobile-data tap and reused afterwards; refreshState closes it when
     * the connection turns to Wi-Fi or none.
     */
    private EditNameDialog consumeDialog;

    /**
     * 由 Intent 触发的自动点击是否待处理
     */
    private boolean autoClickPending =
            false;

    /**
     * Set to true on the scan activity's intent only when a pending automatic click opens the scan
     * while Wi-Fi is connected.
     */
    public static final String
            EXTRA_AUTO_CLICK =
            StringDecoder.decode("");

    public static NetSecurityTabFragment newInstance() {
        return new NetSecurityTabFragment();
    }

    /**
     * 从 Intent 中检测是否需要自动触发点击。
     * 消费后会清掉 extra。
     */
    private void handleAutoClick() {
        Activity activity = getActivity();
        if (activity == null)
            return;
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(StringDecoder.decode(""), false))
            return;
        // Each early return happens before the extra is cleared, so the check repeats on a later
        // onResume once the activity and views exist.
        if (topLayerCircleView == null)
            return;
        // The automatic click runs only on mobile data. It marks autoClickPending and goes through
        // onClick like a real tap, so the data warning dialog can still appear; on Wi-Fi or with
        // no network the extra is only cleared.
        if (NetworkUtils.isMobileConnected(BoostApplication.getInstance())) {
            autoClickPending= true;
            topLayerCircleView.performClick();
        }
        // 只消费一次
        intent.putExtra(StringDecoder.decode(""), false);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void showDeviceCount(int count) {
        // The formatted resource string is parsed with Html.fromHtml so its markup is rendered as
        // styled text.
        shareNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, count)));
    }

    @Override
    public void
    onDevicesFound(List<Device> devices) {
        // Posted with runOnUiThread so the views are touched on the main thread whatever thread
        // reports; a null activity drops the result, and isAdded skips it if the fragment was
        // detached in between.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        NetSecurityTabFragment.this.devices = devices;
                        // A null list is still stored, but the count text is left as it was.
                        if (devices != null) {
                            shareNumView.setText(Html.fromHtml(getString(
                                           R.string.sharing_network_num, devices.size())));
                        }
                    }
                }
            });
    }

    @Override
    public void
    setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    @Override
    public void
    showNetworkName(String ssid) {
        networkNameView.setText(ssid);
    }

    @Override
    public void
    onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each matching broadcast reruns refreshState, so the icons, network name, ripples and
        // scan follow connectivity changes for the whole life of the fragment, not only while it
        // is resumed.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    //刷新 wifi名称、是否连接
                    refreshState();
                }
            }
        };
        IntentFilter networkFilter = new IntentFilter(StringDecoder.decode(""));
        getActivity().registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topLayerCircle) {
            // Stats payload is the current network name as JSON. If put throws, the empty object
            // already created is still stored, as its JSON text.
            JSONObject storeBody = null;
            try {
                storeBody = new JSONObject();
                storeBody.put(StringDecoder.decode(""), NetworkUtils.getNetworkName(getActivity()));
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(getActivity()).storeValue(StringDecoder
                    .decode(""), storeBody == null ? "" : storeBody.toString());

            // Branch order matters: Wi-Fi opens the scan directly, mobile data asks first unless
            // the user chose to skip the warning, and any other state starts an activity from a
            // decoded action.
            if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())) {
                openScanActivity();
            } else if (NetworkUtils.isMobileConnected(BoostApplication.getInstance())) {
                if (AppPrefs.isDataWarningSkipped(getActivity())) {
                    openScanActivity();
                } else {
                    // The dialog and its listeners are built once and only shown again on later
                    // taps. The checkbox saves the skip choice as soon as it changes, even if the
                    // user then cancels.
                    if (consumeDialog == null) {
                        consumeDialog = new EditNameDialog(getActivity());
                        consumeDialog.setTitle(R.string.consume_dialog_title);
                        consumeDialog.setMessage(getString(R.string.consume_dialog_message));
                        consumeDialog.setCheckBox(R.string.network_ask_tips, false, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                AppPrefs.setDataWarningSkipped(getActivity(), isChecked);
                            }
                        });
                        consumeDialog.setNegativeButton(getActivity().getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                consumeDialog.dismiss();
                            }
                        });
                        consumeDialog.setPositiveButton(getActivity().getResources().getString(R.string.data_network_continue), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openScanActivity();
                                consumeDialog.dismiss();
                            }
                        });
                    }
                    consumeDialog.show();
                }
            } else {
                startActivity(new Intent(StringDecoder.decode("")));
            }
        } else if (v.getId() == R.id.share_network_num) {
            StatsReporter.getInstance(getActivity()).storeValue(StringDecoder
                    .decode(""), StringDecoder.decode(""));
            // Sends the last presenter list, which is null if no scan has reported, along with the
            // scan time.
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(StringDecoder.decode(""), (ArrayList) devices);
            bundle.putLong(StringDecoder.decode(""), scanTime);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists; refreshState later calls startScan on it once views are
        // bound.
        presenter = new NetworkScanPresenter(this);
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mointering, container, false);
    }

    @Override
    public void
    onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void
    onResume() {
        super.onResume();
        // refreshState runs before handleAutoClick so the views and ripples match the current
        // network before any automatic click is performed.
        refreshState();
        handleAutoClick();
    }

    @Override
    public void
    onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        wifiStatusView = (TextView) view.findViewById(R.id.have_wifi);
        topLayerCircleView = view.findViewById(R.id.topLayerCircle);
        shareNumView = (TextView) view.findViewById(R.id.share_network_num);
        shareNumView.setClickable(false);
        // Shows zero devices until the presenter reports a count.
        shareNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, 0)));
        shareNumView.setOnClickListener(this);
        networkNameView = (TextView) view.findViewById(R.id.network_name);
        noNetworkView = (TextView) view.findViewById(R.id.have_no_network);

        showNetworkName(NetworkUtils.getNetworkName(getActivity()));
        rippleOneView = view.findViewById(R.id.rippleOne);
        rippleTwoView = view.findViewById(R.id.rippleTwo);
        blueLayerView = view.findViewById(R.id.blueLayer);
        topLayerCircleView.setOnClickListener(this);

        // Waits for the first pre-draw, when layout sizes are known: it adjusts the view, removes
        // itself so it runs only once, and then starts the ripples.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewUtils.adjustView(getView());
                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                startRippleAnimation();
                return true;
            }
        });
    }

    private void
    startRippleAnimation() {
        // Three infinite, restarting animators on ripple one, one property going from 0.3 to 0 and
        // two from 1 to 1.68, run together over 2000 ms with a decelerating curve.
        final AnimatorSet rippleSet = new AnimatorSet();
        ValueAnimator anim1 = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 0.3f, 0);
        anim1.setRepeatMode(ValueAnimator.RESTART);
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator anim2 = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1, 1.68f);
        anim2.setRepeatMode(ValueAnimator.RESTART);
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator anim3 = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1, 1.68f);
        anim3.setRepeatMode(ValueAnimator.RESTART);
        anim3.setRepeatCount(ValueAnimator.INFINITE);
        rippleSet.playTogether(anim1, anim2, anim3);
        rippleSet.setInterpolator(new DecelerateInterpolator());
        rippleSet.setDuration(2000);
        rippleSet.start();

        // The clone copies the set, setTarget moves its animators to ripple two, and the 500 ms
        // start delay keeps the two rings pulsing out of step.
        final AnimatorSet rippleSetClone = rippleSet.clone();
        rippleSetClone.setTarget(rippleTwoView);
        rippleSetClone.setStartDelay(500);
        rippleSetClone.start();
    }

    private void
    openScanActivity() {
        Intent intent = new Intent(getActivity(), SecurityScanActivity.class);
        // The function type defaults to OUTER_FUNC and is replaced by the caller intent's extra
        // when it is non-empty; valueOf throws IllegalArgumentException for a name that is not a
        // FuncType constant.
        FuncType scanFunc = FuncType.OUTER_FUNC;
        Intent callerIntent = getActivity().getIntent();
        if (callerIntent != null) {
            String funcName = callerIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(funcName)) {
                scanFunc = FuncType.valueOf(funcName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), scanFunc.name());
        // getGlobalVisibleRect overwrites this size-based rect with the blue layer's visible area
        // in screen coordinates, and that rect is passed to the scan activity.
        Rect rect = new Rect(0, 0, blueLayerView.getWidth(), blueLayerView.getHeight());
        blueLayerView.getGlobalVisibleRect(rect);
        intent.putExtra(StringDecoder.decode(""), rect);
        // autoClickPending stays set through mobile-data taps and is only forwarded and cleared
        // when the scan opens while Wi-Fi is connected.
        if (NetworkUtils.isWifiConnected(BoostApplication.getInstance())
                && autoClickPending) {
            autoClickPending = false;
            intent.putExtra(EXTRA_AUTO_CLICK, true);
        }
        startActivity(intent);
        // Passing 0, 0 replaces the default activity transition with no animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 刷新 是否有连接、连接名称、数据连接icon
     */
    private void
    refreshState() {
        // Three states: Wi-Fi, no network, or anything else treated as mobile data. Only Wi-Fi
        // shows the device count and starts a scan, and the ripples are visible in both connected
        // states.
        boolean connected = false;
        if (NetworkUtils.isWifiConnected(getActivity())) {
            //是wifi 刷新wifi 名称
            Drawable drawableTop = getResources().getDrawable(R.drawable.ic_wifi_big);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            shareNumView.setVisibility(View.VISIBLE);
            Drawable wifiSmall = getResources().getDrawable(R.drawable.icon_wifi_small);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
            // explicit bounds first; here 19x17 dp converted to pixels.
            int wifiSmallWidth = ScreenUtils.dp2px(getActivity(), 19);
            int wifiSmallHeight = ScreenUtils.dp2px(getActivity(), 17);
            wifiSmall.setBounds(0, 0, wifiSmallWidth, wifiSmallHeight);
            networkNameView.setCompoundDrawables(wifiSmall, null, null, null);
            showNetworkName(NetworkUtils.getWifiName(getActivity()));
            networkNameView.setVisibility(View.VISIBLE);
            wifiStatusView.setCompoundDrawables(null, drawableTop, null, null);
            wifiStatusView.setText(getString(R.string.test_now).toUpperCase());
            noNetworkView.setVisibility(View.GONE);
            connected = true;
            // Every refresh on Wi-Fi, including each onResume and each network broadcast, asks the
            // presenter to start a scan.
            presenter.startScan();
            showNetworkName(NetworkUtils.getNetworkName(getActivity()));
            // The mobile-data warning no longer applies once Wi-Fi or no network is detected, so
            // an open dialog is closed.
            if (consumeDialog != null && consumeDialog.isShowing()) {
                consumeDialog.dismiss();
            }
        } else if (!NetworkUtils.isNetworkConnected(BoostApplication.getInstance())) {
            //无网络
            Drawable drawable = getResources().getDrawable(R.drawable.no_net_big);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            wifiStatusView.setCompoundDrawables(null, drawable, null, null);
            wifiStatusView.setText(getString(R.string.wifi_disconnected_dialog_open_wifi).toUpperCase());
            shareNumView.setVisibility(View.INVISIBLE);
            networkNameView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            if (consumeDialog != null && consumeDialog.isShowing()) {
                consumeDialog.dismiss();
            }
        } else {
            //数据网络
            Drawable drawableTop = getResources().getDrawable(R.drawable.data_big);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            wifiStatusView.setCompoundDrawables(null, drawableTop, null, null);
            wifiStatusView.setText(getString(R.string.test_now).toUpperCase());
            // INVISIBLE rather than GONE keeps the count's space in the layout while hiding it on
            // mobile data.
            shareNumView.setVisibility(View.INVISIBLE);
            Drawable mobileSmall = getResources().getDrawable(R.drawable.icon_mobile_small);
            int mobileSmallWidth = ScreenUtils.dp2px(getActivity(), 19);
            int mobileSmallHeight = ScreenUtils.dp2px(getActivity(), 16);
            mobileSmall.setBounds(0, 0, mobileSmallWidth, mobileSmallHeight);
            networkNameView.setCompoundDrawables(mobileSmall, null, null, null);
            networkNameView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            connected = true;
            showNetworkName(NetworkUtils.getNetworkName(getActivity()));
        }
        // connected is true in both the Wi-Fi and mobile branches; only the no-network branch
        // hides the ripples.
        if (connected) {
            rippleOneView.setVisibility(View.VISIBLE);
            rippleTwoView.setVisibility(View.VISIBLE);
        } else {
            rippleOneView.setVisibility(View.INVISIBLE);
            rippleTwoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab becomes visible to the user, stores a stats value with the current
        // network name, the same payload format as a tap on the circle.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JSONObject storeBody = null;
            try {
                storeBody = new JSONObject();
                storeBody.put(StringDecoder.decode(""), NetworkUtils.getNetworkName(BoostApplication.getInstance()));
            } catch (JSONException e) {
            }
            StatsReporter.getInstance(getActivity()).storeValue(StringDecoder
                    .decode(""), storeBody == null ? "" : storeBody.toString());
        }
    }
}
