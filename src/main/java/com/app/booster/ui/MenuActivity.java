/*
 * Settings screen: onCreate sets the layout, creates the ShareHelper and calls setupViews, which
 * binds the lock screen toggle, the temperature unit row, the back button and, on channel builds
 * only, a log section. onClick routes each tap. The lock screen row flips the alerts flag in
 * PolicyStore and mirrors it on the switch, the unit row opens TempUnitActivity, and the log
 * actions either share or, after a confirm dialog, delete log files on a background thread.
 * onResume refreshes the unit label, and every start and finish call adds a slide transition.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import app.core.PolicyStore;
import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.Analytics;
import app.core.BackgroundTask;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.ShareHelper;
import app.core.StringCipher;
import app.core.ToastUtil;

import java.io.File;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StringCipher.decrypt("");

    /**
     * Kept so onClick can set the switch to the new PolicyStore state.
     */
    private CompoundButton lockScreenSwitch;
    private ShareHelper shareHelper;
    /**
     * Null until setupViews runs; onResume checks this before refreshing.
     */
    private TextView tempUnitView;

    private void setupViews() {
        RelativeLayout tempUnitButton = (RelativeLayout) findViewById(R.id.temp_unit_button);
        tempUnitView = (TextView) findViewById(R.id.temp_unit);

        findViewById(R.id.lock_screen_btn).setOnClickListener(this);
        lockScreenSwitch = (CompoundButton) findViewById(R.id.lock_screen_switch);
        // The switch starts from the stored alerts flag, not from a layout default.
        lockScreenSwitch.setChecked(PolicyStore.isAlertsEnabled());
        updateTempUnitText();

        ImageView ivBack = (ImageView) findViewById(R.id.btn_back);
        TextView shareSceneView = (TextView) findViewById(R.id.tv_share_scene);
        TextView shareScreenView = (TextView) findViewById(R.id.tv_share_screen);
        LinearLayout logLayout = (LinearLayout) findViewById(R.id.ll_log_layout);
        // Share and clear-log listeners are attached only when the log section is visible;
        // otherwise those views stay hidden and do nothing on tap.
        if (BoostApplication.isChannelPackAndIbu()) {
            logLayout.setVisibility(View.VISIBLE);
            shareSceneView.setOnClickListener(this);
            shareScreenView.setOnClickListener(this);
            findViewById(R.id.tv_clear_log).setOnClickListener(this);
        } else {
            logLayout.setVisibility(View.GONE);
        }

        tempUnitButton.setOnClickListener(this);

        ivBack.setOnClickListener(this);
    }

    /**
     * Confirm action of the clear-log dialog; file deletion runs off the UI thread.
     */
    private void clearLogs() {
        BackgroundTask.runInBackground(() -> deleteLogFiles());
    }

    /**
     * Deletes two fixed files under the app's external files dir. When that dir is unavailable
     * getExternalFilesDir returns null, and a File with a null parent uses the bare name. Delete
     * results are ignored, so the toast appears even if nothing was removed.
     */
    private void deleteLogFiles() {
        File logFile = new File(getApplication().getExternalFilesDir(null),
                StringCipher.decrypt(""));
        File extraLogFile = new File(getApplication().getExternalFilesDir(null),
                StringCipher.decrypt(""));
        if (logFile.exists()) {
            logFile.delete();
        }
        if (extraLogFile.exists()) {
            extraLogFile.delete();
        }
        // The toast must be shown from the UI thread, so the callback is posted there.
        BackgroundTask.runOnUiThread(() -> onLogCleared());
    }

    private void onLogCleared() {
        ToastUtil.show(getString(R.string.log_file_clear_success));
    }

    private void showClearLogDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getString(R.string.log_file_clear_title));
        builder.setMessage(getString(R.string.log_file_clear_tip));
        builder.setCancelText(getString(R.string.log_file_clear_concel));
        builder.setConfirmText(getString(R.string.log_file_clear_confirm));
        builder.setOnConfirmListener(this::clearLogs);
        AlertDialog dialog = DialogCreator.create(builder);
        dialog.show();
    }

    /**
     * Reads the unit from AppPrefs each time, so a change made in TempUnitActivity shows on return
     * through onResume.
     */
    private void updateTempUnitText() {
        if (AppPrefs.getInstance().isCelsius()) {
            tempUnitView.setText(R.string.celsius);
        } else {
            tempUnitView.setText(R.string.fahrenheit);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.temp_unit_button:
                Analytics.getInstance().logEvent(StringCipher.decrypt(""));
                startActivity(new Intent(MenuActivity.this, TempUnitActivity.class));
                break;
            // The row and the switch share one case. The new state is the inverse of the stored
            // flag, not of the switch's own state; for example, with alerts on, a tap unchecks the
            // switch, stores false and logs false. markCompleted runs on both branches.
            case R.id.lock_screen_btn:
            case R.id.lock_screen_switch:
                if (PolicyStore.isAlertsEnabled()) {
                    lockScreenSwitch.setChecked(false);
                    PolicyStore.markCompleted();
                    PolicyStore.setAlertsEnabled(false);
                    Analytics.getInstance().logToggleEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            false);
                } else {
                    lockScreenSwitch.setChecked(true);
                    PolicyStore.markCompleted();
                    PolicyStore.setAlertsEnabled(true);
                    Analytics.getInstance().logToggleEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            true);
                }
                break;
            case R.id.tv_share_scene:
                shareHelper.share(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
                break;

            case R.id.tv_share_screen:
                shareHelper.share(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                );
                break;
            case R.id.tv_clear_log:
                showClearLogDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppScanner.applyTaskDescription(this);

        setContentView(R.layout.activity_menu);
        // The content view and shareHelper must exist before setupViews reads views and wires
        // clicks.
        shareHelper = new ShareHelper(this);
        setupViews();
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tempUnitView != null) {
            updateTempUnitText();
        }
    }

    /**
     * Both startActivity overloads add the same slide-in transition; finish() uses the reverse
     * pair.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
