/*
 * Lists the permissions and settings the app still lacks, lets the user fix them one at a time or
 * in a one-click chain, and shows how many remain. updateItems rebuilds the list from live checks,
 * adding one PermissionItem for each missing permission; refreshStatus later marks items done in
 * place without removing them and recounts. repair dispatches on an item's key to a runtime
 * permission request, a settings screen or a guide activity. One-click repair walks the list
 * through repairIndex: onClick starts at the first item that is not done, and each return to this
 * activity through onRestart moves on to the next item, ending with an optional GuideDialog and a
 * status refresh.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.AutoStartLauncher;
import app.core.BackgroundTask;
import app.core.CleanRecordManager;
import app.core.DeviceHelper;
import app.core.GuideDialog;
import app.core.PermissionAdapter;
import app.core.PermissionItem;
import app.core.StatsReporter;
import app.core.StringDecoder;
import app.core.WallpaperHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限设置
 */
public class PermissionActivity extends BaseActivity implements PermissionAdapter.OnRepairListener, View.OnClickListener {

    /**
     * These keys tie each PermissionItem to its branches in repair and refreshStatus; items are
     * matched to them with equals.
     */
    private final static String KEY_CLEAN = StringDecoder.decode("");
    private final static String KEY_NOTIFY = StringDecoder.decode("");
    private final static String KEY_AUTO_START = StringDecoder.decode("");
    private final static String KEY_CONTACTS = StringDecoder.decode("");
    private final static String KEY_STORAGE = StringDecoder.decode("");
    private final static String KEY_LOCATION = StringDecoder.decode("");

    private static final String TAG = PermissionActivity.class.getSimpleName();

    /**
     * Owned by this activity and shared with the adapter; it is changed only in updateItems
     * (rebuilt) and refreshStatus (done flags), each followed by notifyDataSetChanged.
     */
    private final List<PermissionItem> items = new ArrayList<>();
    private PermissionAdapter adapter;

    private TextView countText;
    private TextView repairButton;

    /**
     * oneClickRepairing and repairIndex drive the chain advanced in onRestart; both are reset when
     * the chain ends and can also be set from outside through the public setters.
     */
    private boolean oneClickRepairing = false;
    private int repairIndex = 0;
    /**
     * Set when the auto-start settings screen is opened, so that the next end of the chain shows
     * the GuideDialog once and then clears it.
     */
    private boolean pendingGuideDialog = false;

    /**
     * Request codes route results back; contacts, storage and location results arrive in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_OVERLAY = 101;
    private static final int REQUEST_CODE_CONTACTS = 102;
    private static final int REQUEST_CODE_STORAGE = 103;
    private static final int REQUEST_CODE_LOCATION = 104;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        setupStatusBar();
        init();
    }

    //初始化
    private void init() {
        ListView list = (ListView) findViewById(R.id.lv_permission);
        ImageView backImg = (ImageView) findViewById(R.id.iv_back);
        countText = (TextView) findViewById(R.id.tx_count);
        repairButton = (TextView) findViewById(R.id.tx_one_click_repair);

        // Built over items before updateItems fills it, so the first notifyDataSetChanged shows
        // the initial list.
        adapter = new PermissionAdapter(this, items);
        list.setAdapter(adapter);
        adapter.setOnRepairListener(this);

        backImg.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        updateItems();
    }
    private void setupStatusBar() {
        // Lets the content draw under the status bar, which setStatusBarColor then makes
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    //设置状态栏颜色
    public void setStatusBarColor(@ColorInt int color) {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    //显示权限图标
    private void updateItems() {
        // Clearing first makes each call a full rebuild, so the list holds only what is missing
        // right now; items granted since the last call drop out instead of showing as done.
        items.clear();
        // Storage needs both checks granted; if either one is missing, the item is added.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_STORAGE, StringDecoder.decode(""), false, R.drawable.ic_permission_write));
        }
        if (!DeviceHelper.isUsageStatsGranted()){
            items.add(new PermissionItem(KEY_CLEAN, StringDecoder.decode(""), false, R.drawable.ic_permission_clean));
        }else{
            // When usage access is already granted, no item is added and showAutoCleanTip may
            // store a stat instead.
            showAutoCleanTip();
        }
        if (!AppScanner.isAccessibilityServiceEnabled(this)) {
            items.add(new PermissionItem(KEY_NOTIFY, StringDecoder.decode(""), false, R.drawable.ic_permission_notify));
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_CONTACTS, StringDecoder.decode(""), false, R.drawable.ic_permission_contect));
        }
        // Location, like storage, needs both checks granted before its item is left out.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_LOCATION, StringDecoder.decode(""), false, R.drawable.ic_permission_local));
        }
        if (!AppPrefs.isNotificationsEnabled()) {
            items.add(new PermissionItem(KEY_AUTO_START, StringDecoder.decode(""), false, R.drawable.ic_permission_start));
        }
        adapter.notifyDataSetChanged();

        // Here the count is simply items.size(), because every item just added is still missing.
        countText.setText(String.format(StringDecoder.decode(""), items.size()));
    }

    private void showAutoCleanTip(){
        // The value is stored only while the prefs flag is unset, and the flag is marked right
        // after, so later calls skip it.
        if (!AppPrefs.getInstance().isAutoCleanReported()) {
            StatsReporter.getInstance(this).storeValue(StringDecoder.decode(""),StringDecoder.decode(""));
            AppPrefs.getInstance().markAutoCleanReported();
        }
    }

    private void refreshStatus() {
        // The count starts at the full size, and each passing check marks its item done and takes
        // one off, so done items stay listed but leave the count. Example: three items with one
        // check now passing give a count of 2, and the repair button stays visible.
        int count = items.size();
        for (PermissionItem item : items) {
            if (item.getKey().equals(KEY_CLEAN)) {
                if (DeviceHelper.isUsageStatsGranted()) {
                    item.setDone(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_NOTIFY)) {
                if (AppScanner.isAccessibilityServiceEnabled(this)) {
                    item.setDone(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_AUTO_START)) {
                if (AppPrefs.isNotificationsEnabled()) {
                    item.setDone(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_CONTACTS)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setDone(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_STORAGE)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setDone(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_LOCATION)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setDone(true);
                    count--;
                }
            }
        }
        adapter.notifyDataSetChanged();
        countText.setText(String.format(StringDecoder.decode(""), count));
        // Using <= 0 also hides the button when the list was empty from the start.
        if (count <= 0) {
            repairButton.setVisibility(View.GONE);
        } else {
            repairButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置壁纸
     */
    private void requestWallpaperPermission() {
        Drawable drawable;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        drawable = getDrawable(R.drawable.wallpaper_instruct);
        // The cast needs wallpaper_instruct to decode to a BitmapDrawable; any other drawable type
        // would fail here.
        BitmapDrawable bitmapDrawable=(BitmapDrawable)drawable;
        Bitmap bitmap=bitmapDrawable.getBitmap();
        boolean isSuccess = WallpaperHelper.requestSetWallpaper(this, 100, bitmap);
        // On failure during one-click repair, onRestart is called directly so the chain moves on
        // without waiting for a return to this activity; outside the chain, a toast reports the
        // failure.
        if (!isSuccess) {
            if (oneClickRepairing) {
                onRestart();
            } else {
                Toast.makeText(this, R.string.wallpaper_fail_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestNotifyPermission() {
        // The settings screen below is started at once, and the guide activity follows 100 ms
        // later, so it is started after that screen.
        BackgroundTask.runRealTime(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PermissionActivity.this, GuideDialogActivity.class);
                intent.putExtra(StringDecoder.decode(""), GuideDialogActivity.NOTIFY_TYPE);
                startActivity(intent);
            }
        }, 100);
        startActivityForResult(new Intent(StringDecoder.decode("")), REQUEST_CODE_OVERLAY);
    }

    @Override
    public void repair(PermissionItem item) {
        // Dispatch is by key; an item whose key matches none of the branches does nothing.
        if (item.getKey().equals(KEY_CLEAN)) {
            requestWallpaperPermission();
        }
        if (item.getKey().equals(KEY_NOTIFY)) {
            requestNotifyPermission();
        }
        if (item.getKey().equals(KEY_AUTO_START)) {
            BackgroundTask.runRealTime(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PermissionActivity.this, GuideDialogActivity.class);
                    intent.putExtra(StringDecoder.decode(""), GuideDialogActivity.AUTO_TYPE);
                    startActivity(intent);
                }
            }, 100);
            // The outcome of the auto-start settings is not read here; it is recorded later from
            // the GuideDialog answer in onRestart.
            pendingGuideDialog = true;
            AutoStartLauncher.launchAutoStartSettings(this);
        }
        if (item.getKey().equals(KEY_CONTACTS)) {
            // shouldShowRequestPermissionRationale returns false both before the first request and
            // after the user has asked not to be asked again, and in both cases this code opens
            // the settings page instead of the system prompt.
            boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, StringDecoder.decode(""));
            if (!canRequest) {
                gotoSetting();
            } else {
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{StringDecoder.decode("")}, REQUEST_CODE_CONTACTS);
            }
        }
        if (item.getKey().equals(KEY_STORAGE)) {
            boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, StringDecoder.decode(""));
            if (!canRequest) {
                gotoSetting();
            } else {
                // Storage and location request two permissions together, and
                // onRequestPermissionsResult judges them by grantResults[0].
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, REQUEST_CODE_STORAGE);
            }
        }
        if (item.getKey().equals(KEY_LOCATION)) {
            boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, StringDecoder.decode(""));
            if (!canRequest) {
                gotoSetting();
            } else {
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, REQUEST_CODE_LOCATION);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tx_one_click_repair:
                // The chain starts at the first item that is not done. If every item is done,
                // nothing is repaired, but the flag stays true until the next onRestart ends the
                // chain.
                oneClickRepairing = true;
                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).isDone()) {
                        repairIndex = i;
                        repair(items.get(i));
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The chain advances only while an item remains after repairIndex. Example: with four
        // items, index 1 moves to 2, while index 3 ends the chain because 3 < 3 fails. A done item
        // is skipped by calling onRestart again, which re-enters this method, including
        // super.onRestart.
        if (oneClickRepairing && repairIndex < items.size() - 1) {
            repairIndex++;
            if (items.get(repairIndex).isDone()) {
                onRestart();
            } else {
                repair(items.get(repairIndex));
            }
        } else {
            oneClickRepairing = false;
            repairIndex = 0;
            // The GuideDialog answer sets the flag that refreshStatus reads for the KEY_AUTO_START
            // item: confirm stores true and refreshes at once, and cancel stores false.
            if (pendingGuideDialog) {
                GuideDialog dialog = new GuideDialog(this);
                dialog.setCallback(new GuideDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        AppPrefs.setNotificationsEnabled(true);
                        refreshStatus();
                    }

                    @Override
                    public void onCancel() {
                        AppPrefs.setNotificationsEnabled(false);
                    }
                });
                pendingGuideDialog = false;
                dialog.show();
            }
            // Runs whenever the chain ends or the user simply returns, so items granted in another
            // screen now show as done.
            refreshStatus();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CONTACTS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A contacts grant also clears the CleanRecordManager records before the list
                    // is rebuilt; a denial leaves the list unchanged.
                    CleanRecordManager.getInstance().clearRecords();
                    updateItems();
                }
                break;
            case REQUEST_CODE_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateItems();
                }
                break;
            case REQUEST_CODE_LOCATION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateItems();
                }
                break;
        }
    }

    /**
     * onRestart advances from this index, so setting i makes item i + 1 the next one repaired.
     */
    public void setRepairIndex(int index) {
        repairIndex = index;
    }

    public void setOneClickRepairing(boolean startOneClick) {
        oneClickRepairing = startOneClick;
    }
}
