/*
 * Shows installed apps as a notification white list behind a master switch. onCreate builds the
 * views first, then loadApps scans the installed apps and reads the saved white-list set on a
 * background thread, and on the UI thread hides the progress bar and hands both to the adapter.
 * The switch mirrors the saved notification-clean flag. Turning it on by touch saves at once;
 * turning it off by touch opens a confirm dialog, and only the positive button saves false, while
 * the other buttons put the switch back on. Each saved change is also passed to the adapter
 * through setSwitchEnabled.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.core.InstalledApp;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.BackgroundTask;
import app.core.BitmapUtils;
import app.core.ConfirmDialog;
import app.core.WhiteListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationWhiteListActivity extends BaseActivity implements View.OnClickListener { //通知白名单
    /**
     * Replaced as a whole by the background scan: written on the worker thread and then read in
     * the UI callback that runs after it.
     */
    private List<InstalledApp> appList = new ArrayList();
    private WhiteListAdapter adapter;
    private ImageView backButton;
    private PackageManager packageManager;
    private ListView listView;
    private ProgressBar progressBar;
    private SwitchMaterial whiteListSwitch;

    private void loadApps() {
        // The adapter is created and attached before the scan, so the list exists but is empty
        // while the progress bar shows. It starts from the switch state that initViews set, so
        // initViews must run before this method.
        this.adapter = new WhiteListAdapter(this, this.whiteListSwitch.isChecked());
        this.listView.setAdapter(this.adapter);
        BackgroundTask.run(new Runnable() {
            public void run() {
                NotificationWhiteListActivity.this.appList = AppScanner.getInstance(NotificationWhiteListActivity.this).loadInstalledApps(NotificationWhiteListActivity.this, true);
                // The saved white list is copied into a new HashSet on the worker thread, and that
                // copy is what the adapter receives.
                final Set<String> whiteList = new HashSet(AppPrefs.getInstance().getNotificationWhiteList());
                // Views and the adapter are touched only inside runUi, after the scan has
                // finished.
                BackgroundTask.runUi(new Runnable() {
                    public void run() {
                        NotificationWhiteListActivity.this.progressBar.setVisibility(View.GONE);
                        NotificationWhiteListActivity.this.adapter.setData(NotificationWhiteListActivity.this.appList, whiteList);
                    }
                });
            }
        });
    }

    private void initViews() {
        this.backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.notification_white_list);

        whiteListSwitch = findViewById(R.id.sc_switch);
        // The saved state is applied before the listener is attached, so this setChecked never
        // reaches onSwitchChanged.
        whiteListSwitch.setChecked(AppPrefs.getInstance().isNotificationCleanEnabled());
        whiteListSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSwitchChanged(buttonView, isChecked);
        });
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out setChecked calls made in code, such as the dialog handlers
        // restoring the switch, so those calls neither save again nor reopen the dialog.
        if (buttonView.isPressed()) {
            if (isChecked) {
                AppPrefs.getInstance().setNotificationCleanEnabled(isChecked);
                if (adapter != null) {
                    adapter.setSwitchEnabled(isChecked);
                }
            } else {
                // Turning off is not saved here; the switch shows off until one of the dialog
                // buttons decides its state.
                showConfirmDialog();
            }
        }
    }

    private void onDialogDismiss(ConfirmDialog dialog, View v) {
        // Dismissing without a choice puts the switch back on, matching the flag that was never
        // changed.
        whiteListSwitch.setChecked(true);
        dialog.dismiss();
    }

    private void onDialogCancel(View v) {
        // Cancelling puts the switch back on, and the saved flag stays true.
        whiteListSwitch.setChecked(true);
    }

    private void onDialogConfirm(View v) {
        // Only this path saves false and tells the adapter the switch is off.
        whiteListSwitch.setChecked(false);

        AppPrefs.getInstance().setNotificationCleanEnabled(false);
        if (adapter != null) {
            adapter.setSwitchEnabled(false);
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Touches outside the dialog do not close it, so one of its buttons always decides the
        // switch state.
        dialog.setCanceledOnTouchOutside(false);
        // The neutral button is given a null label, and its handler dismisses the dialog itself
        // after restoring the switch.
        dialog.setNeutralButton(null, (v) -> {
            onDialogDismiss(dialog, v);
        });
        dialog.setMessage(getString(R.string.notification_white_list_dialog_msg));
        dialog.setNegativeButton(R.string.notification_white_list_dialog_cancel, (v) -> {
            onDialogCancel(v);
        });
        dialog.setPositiveButton(R.string.notification_white_list_dialog_confirm, (v) -> {
            onDialogConfirm(v);
        });
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so that leaving this screen uses the left-enter and
        // right-exit pair.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BitmapUtils.darken(getResources().getColor(R.color.color_FF3D89E2)));
        }
        this.packageManager = getPackageManager();
        initViews();
        loadApps();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here opens with the right-enter and left-exit pair.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
