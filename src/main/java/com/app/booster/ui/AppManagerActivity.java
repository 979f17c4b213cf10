/*
 * Lists the device's installed apps, lets the user tick several and starts one system uninstall
 * screen per ticked package, with ads shown around that flow. onCreate registers
 * PackageRemovedReceiver and sets up the views, then loadApps scans on a worker thread and fills
 * three lists (scan order, size order, start-time order), and applySortMode hands one of them to
 * AppListAdapter. Checkbox changes in getView update the shared selectedApps map, which drives the
 * uninstall button's label and enabled state. Each removal broadcast drops the package from every
 * list and from the selection and adds to pendingUninstallCount; onResume later shows that count
 * in a Snackbar and loads an ad.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdManager;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.Analytics;
import app.core.AppDialogBuilder;
import app.core.InstalledApp;
import app.core.AppScanner;
import app.core.BackgroundTask;
import app.core.ClickGuard;
import app.core.DebugFlags;
import app.core.FormatUtil;
import app.core.PermissionUtils;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * APP管理
 */

public class AppManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public event key that onCreate reports through StatsReporter each time the screen is
     * created.
     */
    public static final String APP_MANAGER_SHOW = StringCipher.decode("");

    //加载广告
    private FLAdLoader flAdLoader;
    /**
     * Modes read by applySortMode: SORT_ALL shows allApps in scan order, SORT_BY_SIZE shows
     * appsBySize, and SORT_BY_NAME shows appsByName, which is sorted with
     * AppScanner.BY_START_TIME.
     */
    private static final int SORT_ALL = 1;
    private static final int SORT_BY_SIZE = 2;
    private static final int SORT_BY_NAME = 3;
    /**
     * Request code passed to the settings screen in showPermissionDialog and matched in
     * onActivityResult, which rescans once usage access is granted.
     */
    private static final int REQUEST_PERMISSION_SETTINGS = 4;
    private static final int REQUEST_CODE_EXTRA = 5;
    private static final String LOG_TAG = AppManagerActivity.class.getSimpleName();
    /**
     * Current list choice. It starts at size order, is changed by onClick and onActivityResult,
     * and is read again by the receiver to pick which list to redisplay after a removal.
     */
    private int sortMode = SORT_BY_SIZE;
    /**
     * Replaced as a whole by loadApps' worker thread. appsByName and appsBySize are copies rebuilt
     * from it on the UI thread, so a removal has to be applied to all three lists.
     */
    private List<InstalledApp> allApps = new ArrayList<InstalledApp>();
    private final List<InstalledApp> appsByName = new ArrayList<InstalledApp>();
    private final List<InstalledApp> appsBySize = new ArrayList<InstalledApp>();
    /**
     * Ticked apps keyed by package name, so ticking the same package twice leaves one entry. The
     * checkbox listener fills it, and entries leave only through unticking or a removal broadcast.
     */
    private final HashMap<String, InstalledApp> selectedApps = new HashMap<String, InstalledApp>();
    private RadioButton orderBySizeView;
    private TextView orderByNameView;
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleBar;
    private RelativeLayout progressLayout;
    private Button uninstallButton;
    private ListView appList;
    private PackageManager packageManager;
    private PackageRemovedReceiver changeReceiver;
    private AppListAdapter adapter;
    /**
     * Counts removal broadcasts since the last reset. loadApps, uninstallApp and onResume's
     * Snackbar each set it back to 0.
     */
    private int pendingUninstallCount = 0;
    private View adContainer;
    private AutoRefreshAdView adView;
    /**
     * Stays 1 unless the NO_RISK policy in onCreate supplies adType. A value of 0 selects the
     * AdManager path in onResume and uninstallLoadAd; any other value selects the FLAdLoader path
     * in loadAd.
     */
    private int adMode = 1;
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Static, so the one-second guard on the size-sort button spans every instance of this
     * activity.
     */
    private static long lastClickTime;

    /**
     * Points the adapter at one of the three lists. The adapter copies what it gets, so later
     * removals only show after another setItems call. An unknown mode leaves the adapter
     * unchanged.
     */
    private void applySortMode(int mode) {
        if (DebugFlags.DEBUG) {
            Log.d(LOG_TAG, StringCipher.decode("")+mode);
        }

        switch (mode) {
            case AppManagerActivity.SORT_ALL:
                adapter.setItems(allApps);
                break;
            case AppManagerActivity.SORT_BY_NAME:
                adapter.setItems(appsByName);
                break;
            case AppManagerActivity.SORT_BY_SIZE:
                adapter.setItems(appsBySize);
                break;
        }
    }

    /**
     * initialize views
     */
    private void initViews() {
        orderBySizeView = (RadioButton) findViewById(R.id.orderby_ysize);
        orderBySizeView.setOnClickListener(this);
        orderByNameView = (TextView) findViewById(R.id.orderby_yname);
        orderByNameView.setOnClickListener(this);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        appList = (ListView) findViewById(R.id.all_apps_list);
        backButton = (ImageView) findViewById(R.id.back_btn);
        uninstallButton = (Button) findViewById(R.id.uninstall_apps);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getResources().getString(R.string.app_manager));
        titleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        uninstallButton.setOnClickListener(this);
        // Stays disabled until setUninstallButtonText sees at least one ticked app.
        uninstallButton.setEnabled(false);
    }

    /**
     * Passed as a method reference to showAutoRefresh in loadAd to build native ad views.
     */
    private AdRenderView createNativeAdView() {
        return new AdRenderView(new ResultNativeAdView(this));
    }

    /**
     * Holds a row's child views in the row's tag, so getView skips the findViewById calls when a
     * recycled row is reused.
     */
    public class AppViewHolder {
        public ImageView icon;
        public TextView nameView;
        public CheckBox checkBox;
        public TextView installDateView;
        public TextView sizeView;
    }

    public class AppListAdapter extends BaseAdapter {
        private final Context context;
        private final List<InstalledApp> items = new ArrayList<InstalledApp>();

        public AppListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list instead of keeping it, so changes to the caller's list stay
         * invisible until setItems is called again.
         */
        public void setItems(List<InstalledApp> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == getCount() - 1) {
                return false;
            }
            return super.isEnabled(position);
        }

        @Override
        public int getCount() {
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            AppViewHolder holder;
            // Inflates and tags a row only when no recycled view is offered; otherwise it reuses
            // the holder stored in the view's tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.app_manage_item_layout, viewGroup, false);
                holder = new AppViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.app_icon);
                holder.nameView = (TextView) view.findViewById(R.id.app_name);
                holder.checkBox = (CheckBox) view.findViewById(R.id.switch_compat);
                holder.installDateView = (TextView) view.findViewById(R.id.install_time);
                holder.sizeView = (TextView) view.findViewById(R.id.app_size);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }

            // Visibility is reset because a recycled row may have had its size hidden on an
            // earlier pass.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.sizeView.setVisibility(View.VISIBLE);

            final InstalledApp appInfo = items.get(position);
            if (DebugFlags.DEBUG) {
                Log.d(LOG_TAG, StringCipher.decode("")+appInfo);
            }

            holder.nameView.setText(appInfo.label);
            holder.icon.setImageDrawable(appInfo.icon);
            String date = formatDate(appInfo.installTime);
            holder.installDateView.setText(date);
            holder.sizeView.setText(FormatUtil.formatSize(appInfo.storageSize));
            // Without usage access the size is made INVISIBLE rather than GONE, so it keeps its
            // space and rows stay aligned.
            if (!AppScanner.getInstance(context).hasUsageAccess(context)) {
                holder.sizeView.setVisibility(View.INVISIBLE);
            }

            // The new listener must replace the old one before setChecked below. Otherwise a row
            // recycled from a ticked app A to app B would fire A's listener and untick A. With
            // this order, setChecked only adds or removes B's own entry, and the button text is
            // refreshed.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedApps.put(appInfo.packageName, appInfo);
                    } else {
                        selectedApps.remove(appInfo.packageName);
                    }
                    setUninstallButtonText();
                }
            });

            // Restores the tick from selectedApps, because the checkbox state itself belongs to
            // the recycled view and not to the app.
            holder.checkBox.setChecked(selectedApps.containsKey(appInfo.packageName));

            // A tap on the row body opens the detail dialog; ClickGuard drops repeated fast taps.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    showAppInfoDialog(appInfo);
                }
            });
            return view;
        }
    }

    /**
     * Fills a detail dialog with the install date, the version name from PackageManager and the
     * stored size. If the package is no longer installed, getPackageInfo throws
     * NameNotFoundException and no dialog appears. Its uninstall button acts on this one app only,
     * whatever is ticked.
     */
    private void showAppInfoDialog(final InstalledApp appInfo) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.uninstall_item_dialog_layout, null, false);
            TextView version = view.findViewById(R.id.app_version);
            TextView lastInstallTime = view.findViewById(R.id.app_install_date);
            TextView apkSize = view.findViewById(R.id.app_size);
            final long time = appInfo.installTime;
            final SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.decode(""));
            final String date = sdf.format(new Date(time));
            lastInstallTime.setText(getResources().getString(R.string.app_install_time, date));
            PackageInfo packageInfo = getPackageManager().getPackageInfo(appInfo.packageName, 0);
            version.setText(getResources().getString(R.string.app_version, packageInfo.versionName));
            String appSize = FormatUtil.formatSize(appInfo.storageSize);
            apkSize.setText(getResources().getString(R.string.app_size, appSize));
            new AppDialogBuilder(this).setTitle(appInfo.label).setIcon(appInfo.icon).setView(view).setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The Intent is built from a decoded action and a URI made of a decoded prefix
                    // plus this package name.
                    final Uri uri = Uri.parse(StringCipher.decode("") + appInfo.packageName);
                    final Intent intent = new Intent(StringCipher.decode(""), uri);
                    startActivity(intent);
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(R.string.cancel, null).show();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new FLAdLoader at each call, sized to 85% of the screen width (on a 1080 px wide
     * screen, (int)(1080 * 0.85) = 918 px), and starts auto-refresh into adView. onResume calls it
     * whenever the ad container is visible and adMode is not 0.
     */
    private void loadAd() {
        flAdLoader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (ScreenUtils.getScreenWidth() * 0.85))
                .setScene(StringCipher.decode("")).setSlotId(StringCipher.decode("")).build();
        // Each callback only forwards to the base AdCallback behaviour.
        flAdLoader.setCallback(new AdCallback() {

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
            }

            @Override
            public void onClose() {
                super.onClose();
            }

        });
        // The same NO_RISK level is used in onCreate to read adMode.
        AdPlacements.RiskLevel riskLevel = AdPlacements.RiskLevel.NO_RISK;
        flAdLoader.showAutoRefresh(this, adView, this::createNativeAdView, PlacementConfigs.getPolicy(riskLevel));
    }

    /**
     * Returns at once when PermissionUtils reports the permission. Otherwise it shows a full-width
     * dialog at the bottom of the screen whose button opens settings through
     * SettingsPermissionHelper with REQUEST_PERMISSION_SETTINGS; the result comes back in
     * onActivityResult.
     */
    private void showPermissionDialog() {

        if (PermissionUtils.hasPermission(this)) {
            return;
        }
        final androidx.appcompat.app.AppCompatDialog dialog = new androidx.appcompat.app.AppCompatDialog(this);
        final View dialogViewLayout = LayoutInflater.from(this).inflate(R.layout.apk_size_permission_dialog_layout, null, false);
        TextView textView = (TextView) dialogViewLayout.findViewById(R.id.dialog_message);
        // The message string is formatted with the app's own name.
        textView.setText(String.format(getString(R.string.size_permission_dialog_message), getResources().getString(R.string.app_name)));
        Button button = (Button) dialogViewLayout.findViewById(R.id.o1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPermissionHelper.startSettingsForResult(AppManagerActivity.this, SettingsPermissionHelper.TYPE_ACCESSIBILITY, REQUEST_PERMISSION_SETTINGS);
                // Dismissed after the settings screen is started, so returning to this activity
                // shows no leftover dialog.
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialogViewLayout.findViewById(R.id.closeBtn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogViewLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        // MATCH_PARENT width and WRAP_CONTENT height are written back after show(), along with the
        // bottom gravity set earlier.
        window.setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Confirmation dialog whose uninstall button hands the whole selection to uninstallApp.
     */
    private void showUninstallDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.uninstall_dialog_layout, null, false);
        TextView textView = (TextView) view.findViewById(R.id.apps_will_be_uninstalled);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        Button uninstallButton = (Button) view.findViewById(R.id.uninstall_apps);
        String message = this.getResources().getString(R.string.apps_will_be_uninstalled);
        // With 3 ticked apps, "3" is formatted into the plural string; exactly one uses the
        // singular string; with none, the plural string is shown unformatted.
        if (selectedApps.size() > 1) {
            message = String.format(message, "" + selectedApps.size());
        } else if (selectedApps.size() == 1) {
            message = this.getResources().getString(R.string.app_will_be_uninstalled);
        }
        textView.setText(message);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallApp(selectedApps);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int width = ScreenUtils.dp2px(this, 280);
        int height = ScreenUtils.dp2px(this, 164);
        params.width = width;
        params.height = height;
        dialogWindow.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the window's default background, so only the inflated
        // layout draws.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        // Fixed 280 x 164 dp size, converted to pixels through ScreenUtils and centred.
        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Looks up the ad container and view used by onResume, loadAd and the receiver; close_btn
     * hides the container through onClick.
     */
    private void initAds() {
        adContainer = findViewById(R.id.app_manager_ad_container);
        adView = findViewById(R.id.ad_view);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * load app info
     */
    private void loadApps() {
        // Each call creates a fresh adapter, so the rescan in onActivityResult replaces the old
        // one and shows an empty list until the scan completes.
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);

        final Context context = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scan runs off the UI thread; all list and view updates wait for
                // runOnUiThread below.
                allApps = AppScanner.getInstance(context).loadInstalledApps(AppManagerActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingUninstallCount = 0;
                        // Both copies are cleared before refilling; otherwise a rescan would add
                        // every app a second time.
                        appsByName.clear();
                        appsBySize.clear();
                        appsBySize.addAll(allApps);
                        appsByName.addAll(allApps);
                        try {
                            // A failing size sort is reported to CrashReport and the list keeps
                            // its scan order, so the screen still loads. The start-time sort below
                            // has no such guard.
                            Collections.sort(appsBySize, AppScanner.BY_DATA_SIZE);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }

                        Collections.sort(appsByName, AppScanner.BY_START_TIME);
                        progressLayout.setVisibility(View.GONE);
                        // Applies whatever sortMode is current, which clicks during the scan may
                        // have changed.
                        applySortMode(sortMode);
                        AppScanner appScanner = AppScanner.getInstance(AppManagerActivity.this);
                        // The permission prompt comes only after the list is shown.
                        if (!appScanner.hasUsageAccess(AppManagerActivity.this)) {
                            showPermissionDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Creates a SimpleDateFormat with a decoded pattern on each call; getView calls it once per
     * bound row.
     */
    public String formatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.decode(""));
        Date d = new Date(date);
        return sdf.format(d);
    }

    /**
     * When returning from settings with access granted, it shows the spinner again and rescans so
     * sizes become available. Otherwise it switches sortMode to SORT_ALL for later refreshes
     * without redrawing the list now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            AppScanner appScanner = AppScanner.getInstance(this);
            if (appScanner.hasUsageAccess(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                loadApps();
            } else {
                //如果没有打开权限，转回大小排序不给向大小排了
                sortMode = SORT_ALL;
            }
        }
    }


    /**
     * After the default back handling, it broadcasts an action made of the package name plus a
     * decoded suffix. The on-screen back arrow calls finish() and sends no broadcast.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringCipher.decode(""));
        this.sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.orderby_yname:
                // The name option shows the scan-order list through SORT_ALL, not appsByName, and
                // replaces its own label.
                sortMode = SORT_ALL;
                orderByNameView.setText(R.string.orderby_app);
                appList.smoothScrollToPosition(0);
                applySortMode(sortMode);
                break;
            case R.id.orderby_ysize:
                // Clicks at 10,000 ms and 10,600 ms: the second is dropped because 600 < 1000. A
                // third at 11,200 ms passes, since 1,200 >= 1000.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = now;
                AppScanner appScanner = AppScanner.getInstance(this);
                boolean usageAccess = appScanner.hasUsageAccess(this);
                if (DebugFlags.DEBUG) {
                    Log.d(LOG_TAG, StringCipher.decode("")+usageAccess);
                }
                // Size order is applied even without access; the permission dialog opens on top,
                // and rows keep their sizes hidden.
                sortMode = SORT_BY_SIZE;
                if (!usageAccess) {
                    showPermissionDialog();
                }
                appList.smoothScrollToPosition(0);
                applySortMode(sortMode);
                break;
            case R.id.close_btn:
                adContainer.setVisibility(View.GONE);
                break;
            case R.id.uninstall_apps:
                // The event is logged before the fast-click check, so rejected double taps are
                // still counted.
                Analytics.getInstance().logEvent(StringCipher.decode(""));
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                uninstallLoadAd();

                break;
        }

    }

    /**
     * Order matters here. The receiver is registered before the scan starts, and initViews and
     * initAds must run before loadApps and onResume touch appList, progressLayout, adContainer or
     * adView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        packageManager = this.getPackageManager();
        changeReceiver = new PackageRemovedReceiver();
        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        pendingUninstallCount = 0;
        // The receiver gets broadcasts matching a decoded action and data scheme; its parsing of
        // the data string depends on that scheme.
        IntentFilter filter = new IntentFilter(StringCipher.decode(""));
        filter.addDataScheme(StringCipher.decode(""));
        this.registerReceiver(changeReceiver, filter);

        PlacementConfigs.RiskPolicy policy = PlacementConfigs
                .getPolicy(AdPlacements.RiskLevel.NO_RISK);
        // A null policy leaves adMode at its default of 1.
        if (policy != null) {
            adMode = policy.adType;
        }

        initViews();
        initAds();
        loadApps();

        // Called only for its initialisation with the application context; the return value is
        // dropped before the static reportEvent.
        StatsReporter.getInstance(getApplicationContext());
        StatsReporter.reportEvent(APP_MANAGER_SHOW);
    }


    @Override
    public void onDestroy() {

        // The decoded ad key is destroyed before super.onDestroy. The receiver registered in
        // onCreate is unregistered afterwards.
        AdManager.getInstance();
        AdManager.destroyAd(StringCipher.decode(""));
        super.onDestroy();
        if (null != changeReceiver) {
            unregisterReceiver(changeReceiver);
        }
    }


    /**
     * After 500 ms, if removals were counted, the count is formatted into the uninstalled message
     * (for example "2") and shown in a Snackbar anchored on the uninstall button. The count is
     * then reset so the message appears once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DebugFlags.DEBUG) {
            Log.d(LOG_TAG, StringCipher.decode("")+pendingUninstallCount);
        }
        BackgroundTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingUninstallCount != 0) {
                    String message = AppManagerActivity.this.getResources().getString(R.string.apps_have_been_uninstalled);
                    message = String.format(message, "" + pendingUninstallCount);
                    Snackbar.make(uninstallButton, message, Snackbar.LENGTH_SHORT).show();
                    pendingUninstallCount = 0;
                }
            }
        }, 500);

        // The receiver makes the container VISIBLE after a removal, and close_btn hides it, which
        // skips both ad paths here.
        if (adContainer.getVisibility() == View.VISIBLE) {
            if (adMode == 0) {
                AdManager.getInstance().loadAd(this, adView, StringCipher.decode(""), StringCipher.decode(""));
            } else {
                loadAd();
            }
        }
    }

    /**
     * With usage access, it sums storageSize over the ticked apps. For example, 10 MB plus 5 MB
     * formats 15 MB into uninstall_apps_size. A sum of 0, or an empty selection, keeps the plain
     * uninstall label, and without access the label is left as it was.
     */
    public void setUninstallButtonText() {
        AppScanner appScanner = AppScanner.getInstance(this);
        if (appScanner.hasUsageAccess(this)) {

            String buttonText = this.getResources().getString(R.string.uninstall);
            long totalSize = 0;
            Set<Map.Entry<String, InstalledApp>> entries = selectedApps.entrySet();
            if (selectedApps.size() == 0) {
                this.uninstallButton.setText(buttonText);

            } else {
                String sizeFormat = this.getResources().getString(R.string.uninstall_apps_size);
                for (Map.Entry<String, InstalledApp> entry : entries) {
                    totalSize += entry.getValue().storageSize;
                }

                if (totalSize != 0) {
                    buttonText = String.format(sizeFormat, FormatUtil.formatSize(totalSize));
                }
                this.uninstallButton.setText(buttonText);
            }
        }

        // Enabled state follows the selection whether or not usage access is granted.
        if (selectedApps.size() > 0) {
            this.uninstallButton.setEnabled(true);
        } else {
            this.uninstallButton.setEnabled(false);
        }

    }


    /**
     * Starts one system activity per package, one after another. The emptiness check reads
     * selectedApps while the loop walks appMap; every shown caller passes selectedApps. The map is
     * not cleared here, so apps whose uninstall the user declines stay ticked.
     */
    public void uninstallApp(HashMap<String, InstalledApp> appMap) {
        if (selectedApps.size() == 0) {
            return;
        }
        // Reset here so onResume reports only removals that arrive after this round started.
        pendingUninstallCount = 0;
        Uri packageUri = null;
        Intent intent = null;
        Set<String> keys = appMap.keySet();
        for (String key : keys) {
            packageUri = Uri.parse(StringCipher.decode("") + key);
            intent = new Intent(StringCipher.decode(""), packageUri);
            if (DebugFlags.DEBUG) {
                Log.d(LOG_TAG, StringCipher.decode("")+key);
            }
            startActivity(intent);
        }
    }

    /***
     * load ad ,then uninstall
     */
    public void uninstallLoadAd() {
        // Shows a hint and stops when nothing is ticked. With adMode 0 an ad is requested without
        // a callback, and uninstalling starts right away without waiting for it.
        if (selectedApps.size() <= 0) {
            ToastUtil.show(getString(R.string.uninstall_app_btn_non_tip));
            return;
        }
        if (adMode == 0) {
            AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), adView, StringCipher.decode(""), true);
        }
        uninstallApp(selectedApps);
    }

    /**
     * Registered in onCreate, so each broadcast matching its filter arrives on the main thread.
     * The UI-thread lists and views can therefore be changed directly.
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getDataString();
            if (DebugFlags.DEBUG) {
                Log.d(LOG_TAG, StringCipher.decode("") + intent.getAction() + StringCipher.decode("")+ data);
            }
            // Showing the container makes the next onResume load an ad.
            adContainer.setVisibility(View.VISIBLE);
            pendingUninstallCount++;
            // The package name is taken as the second piece after splitting the data string by a
            // decoded separator.
            String[] parts = data.split(StringCipher.decode(""));
            String packageName = parts[1];
            selectedApps.remove(packageName);
            setUninstallButtonText();

            boolean result = false;
            List<InstalledApp> apps = allApps;
            // Finds the entry for this package in allApps and removes that same object from the
            // other two lists. The break right after the removals stops the for-each from
            // continuing over the list it just changed.
            for (InstalledApp app : apps) {
                if (app.packageName.equals(packageName)) {
                    result = allApps.remove(app);
                    appsBySize.remove(app);
                    appsByName.remove(app);
                    if (DebugFlags.DEBUG) {
                        Log.d(LOG_TAG, StringCipher.decode("")+app.packageName+StringCipher.decode("")+data+StringCipher.decode("")+result);
                    }
                    break;
                }
            }

            // Redisplays the scan-order list in SORT_ALL and the size-sorted list in any other
            // mode.
            if (sortMode == SORT_ALL) {
                adapter.setItems(allApps);
            } else {
                adapter.setItems(appsBySize);
            }
        }
    }

}
