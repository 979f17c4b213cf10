/*
 * Drives a home screen that shows an estimated trash size in a circular view, tints the clean
 * button by how much trash there is, and sends taps to feature screens. On lazy load it fills in
 * badges and permission hints, registers a broadcast receiver and starts a button pulse; each time
 * it becomes visible it refreshes the trash card and the cooling, battery and notification
 * entries. Scan callbacks, broadcasts and a delayed hide of the permission bubble reach the UI
 * through one main-looper handler that holds the fragment weakly. EventBus events for scan state
 * and virus results update views directly on the main thread. Onclick routing depends on the
 * button label chosen by the trash-card code, and onDestroyView and onDestroy undo the
 * registrations, listeners and animations set up earlier.
 */
package com.app.booster.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.app.booster.R;
import com.app.booster.ui.antivirus.AntivirusResultActivity;
import com.app.booster.module.locker.LockAppListActivity;
import com.app.booster.module.locker.LockSplashActivity;
import com.app.booster.module.locker.LockVerifyActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.app.booster.ui.antivirus.ScanAntivirusActivity;
import com.app.booster.ui.antivirus.ScanAntivirusRiskActivity;
import com.app.booster.ui.similar_image.SimilarImagefilterActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.utils.SettingsPermissionHelper;
import com.shoveller.wxclean.activity.ChaoQiangWFShortVideoActivity;
import com.shoveller.wxclean.activity.ChaoQiangWFWXCleanActivity;

import org.greenrobot.eventbus.Subscribe;
import app.core.NetworkUtils;
import app.core.FormatUtil;
import app.core.ClickGuard;
import app.core.PlacementConfigs;
import app.core.AppScanner;
import app.core.Analytics;
import app.core.FragmentCleanBinding;
import org.greenrobot.eventbus.ThreadMode;
import app.core.ConfigEntries;
import app.core.AppDialogBuilder;
import app.core.AppPrefs;
import app.core.PermissionUtils;
import app.core.NotificationChannelManager;
import app.core.TimeUtils;
import app.core.ToastUtil;
import app.core.RiskItem;
import app.core.EventBusHelper;
import app.core.PrefsManager;
import app.core.HiddenNotificationStore;
import app.core.DeviceHelper;
import app.core.ButtonPulser;
import app.core.ScanListener;
import app.core.VirusEvent;
import app.core.PolicyStore;
import app.core.TemperatureMonitor;
import app.core.StringDecoder;
import app.core.StatsReporter;
import app.core.CleanStateEvent;
import app.core.DisplayUtils;
import app.core.LockerPrefs;
import app.core.ScanManager;
import app.core.ScanTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleanFragment extends BaseLazyFragment implements View.OnClickListener, ScanListener {

    /**
     * Message codes handled by FragmentHandler.handleMessage; only MSG_NOTIFICATION_COUNT carries
     * data, the count in arg1.
     */
    private static final int MSG_NOTIFICATION_COUNT = 10001;
    private static final int MSG_SCAN_FINISH = 10002;
    private static final int MSG_SCAN_START = 10003;
    private static final int MSG_HIDE_PERMISSION_TIPS = 10004;

    /**
     * Request codes keep the permission and settings flows apart: 20001 re-checks storage for the
     * trash card, 20002 and 20004 retry the similar-image entry and 20003 returns from settings
     * for it, 20005 and 20006 retry picture backup and 20007 returns from settings for it.
     */
    private static final int REQUEST_SCAN_STORAGE = 20001;
    private static final int REQUEST_SIMILAR_IMAGE_PERMISSION = 20002;
    private static final int REQUEST_SIMILAR_IMAGE_SETTINGS = 20003;
    private static final int REQUEST_SIMILAR_IMAGE_STORAGE = 20004;
    private static final int REQUEST_PICTURE_BACKUP_STORAGE = 20005;
    private static final int REQUEST_PICTURE_BACKUP_RATIONALE = 20006;
    private static final int REQUEST_PICTURE_BACKUP_SETTINGS = 20007;

    /**
     * Public key that openWifiTest puts into the intent as both the extra's name and its value.
     */
    public static final String EXTRA_WIFI_TEST = StringDecoder.decode("");
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Valid from onCreateView until the view is destroyed; methods that can run from the handler
     * check getView() before touching it.
     */
    private FragmentCleanBinding binding;

    private final AppPrefs settings = AppPrefs.getInstance();
    /**
     * Latest trash total, set by in-progress scan events and by onScanFinish; showTrashSize treats
     * 0 as no trash and passes anything else to FormatUtil.formatTrash.
     */
    private long trashSize = 0L;

    /**
     * Registered on the host activity in onLazyLoad and unregistered in onDestroy.
     */
    private ProgressReceiver progressReceiver;
    /**
     * Both animators are kept so cancelAnimators can stop a running count-up and color fade when
     * the view is torn down.
     */
    private ValueAnimator colorAnimator;
    private ValueAnimator numberAnimator;
    private String cachedSize;
    private String cachedUnit;

    private ButtonPulser buttonPulser;
    private ScanTask scanTask;
    /**
     * Created with the main looper so every message, wherever it is sent from, changes views on
     * the main thread; it holds the fragment only weakly.
     */
    private FragmentHandler handler = new FragmentHandler(Looper.getMainLooper(), this);
    private ObjectAnimator shakeAnimator;
    private boolean pendingFlag;

    /**
     * Process-wide flag read by openAppLock: when a lock password is stored, true sends the user
     * to the verify screen and false goes straight to the app list. It starts as true.
     */
    public static AtomicBoolean lockVerifyRequired = new AtomicBoolean(true);

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The spacer is sized to the status bar height so content starts below it; EventBus
        // registration here is paired with the unregister in onDestroyView.
        binding = FragmentCleanBinding.inflate(inflater, container, false);
        binding.statusBarSpace.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
        EventBusHelper.register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared after unregistering so the receiver is not unregistered a
        // second time.
        if (progressReceiver != null) {
            requireActivity().unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    /**
     * Back from the settings screen for a feature: the feature opens only if the permission is now
     * granted; otherwise the user stays on this page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Let the base class handle the result first.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIMILAR_IMAGE_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openSimilarImages();
            }
        } else if (requestCode == REQUEST_PICTURE_BACKUP_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Order matters: EventBus is unregistered first so no event reaches views being destroyed,
        // and the scan listener is removed before cancel so cancellation callbacks do not reach
        // this fragment.
        EventBusHelper.unregister(this);
        if (scanTask != null) {
            scanTask.removeListener(this);
            scanTask.cancel(true);
        }
        if (handler != null) {
            // Passing null removes every pending message, including the 5-second permission-bubble
            // hide queued by updateTrashCard.
            handler.removeCallbacksAndMessages(null);
        }
        cancelShakeAnimation();
        stopButtonPulse();
        cancelAnimators();
        // Stops the circle's own animation started in updateHomeViews.
        binding.cavAnim.stopAnim();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The storage result is re-checked through PermissionUtils rather than grantResults; on
        // grant the trash card is rebuilt with reStart true, which may start a scan.
        if (requestCode == REQUEST_SCAN_STORAGE) {
            if (PermissionUtils.hasPermission(getContext(), PermissionUtils.PERMISSION_STORAGE)) {
                updateTrashCard(true);
            }
        } else if (requestCode == REQUEST_SIMILAR_IMAGE_PERMISSION || requestCode == REQUEST_SIMILAR_IMAGE_STORAGE) {
            // Only the first grant result is checked, since each request here asks for one
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSimilarImages();
            } else {
                // After a denial, a false rationale result means the system will not show the
                // prompt again, so a dialog offers the settings page; the result comes back as
                // REQUEST_SIMILAR_IMAGE_SETTINGS to onActivityResult. A denial for
                // REQUEST_SIMILAR_IMAGE_PERMISSION is dropped silently.
                if (requestCode == REQUEST_SIMILAR_IMAGE_STORAGE && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    new AppDialogBuilder(requireContext())
                            .setTitle(R.string.access_storage_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, (dialog, which) ->
                                    SettingsPermissionHelper.startSettingsFromFragment(CleanFragment.this, SettingsPermissionHelper.TYPE_LOCATION, REQUEST_SIMILAR_IMAGE_SETTINGS, StringDecoder.decode("")))
                            .setNegativeButton(R.string.no_and_cancel, null)
                            .show();
                }
            }
        } else if (requestCode == REQUEST_PICTURE_BACKUP_STORAGE || requestCode == REQUEST_PICTURE_BACKUP_RATIONALE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            } else {
                // Same pattern for picture backup: only the rationale request leads to the
                // settings dialog, whose return arrives as REQUEST_PICTURE_BACKUP_SETTINGS.
                if (requestCode == REQUEST_PICTURE_BACKUP_RATIONALE && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                    new AppDialogBuilder(requireContext())
                            .setTitle(R.string.access_image_recovery_title)
                            .setMessage(R.string.access_storage_go_setting_message)
                            .setPositiveButton(R.string.to_setting, (dialog, which) ->
                                    openAppSettings(dialog, which))
                            .setNegativeButton(R.string.no_and_cancel, null)
                            .show();
                }
            }
        }
    }

    /**
     * Has the dialog-click signature so it can serve as the positive-button action; it opens
     * settings with REQUEST_PICTURE_BACKUP_SETTINGS so onActivityResult can reopen picture backup.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        SettingsPermissionHelper.startSettingsFromFragment(this,
                SettingsPermissionHelper.TYPE_LOCATION,
                REQUEST_PICTURE_BACKUP_SETTINGS,
                StringDecoder.decode(""));
    }

    /**
     * All entries route to onClick; called once from onLazyLoad, after the views are filled.
     */
    private void setClickListeners() {
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTips.setOnClickListener(this);
        binding.cavAnim.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.llPhoneCool.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.llNotificationClean.setOnClickListener(this);
        binding.llNetworkDetect.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.llImageSimilar.setOnClickListener(this);
        binding.llImageRecovery.setOnClickListener(this);
    }

    /**
     * In-progress events with a positive size replace the running total and redraw it; every event
     * then refreshes the card, with reStart true only once the scan has finished. Example: an
     * unfinished event of size 5000 sets trashSize to 5000, calls showTrashSize, then
     * updateTrashCard(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(CleanStateEvent event) {
        if (!event.isFinished() && event.getSize() > 0) {
            trashSize = event.getSize();
            showTrashSize();
        }
        updateTrashCard(event.isFinished());
    }

    /**
     * The badge count comes from stored preferences, not from the event; the event only decides
     * whether the risk look or the normal look is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirusEvent(VirusEvent virusEvent) {
        if (virusEvent.isInfected()) {
            binding.virusRiskBadge.setVisibility(View.VISIBLE);
            binding.virusRiskBadge.setText(Html.fromHtml(String.format(
                            getResources().getString(R.string.risk_many),
                            String.valueOf(PrefsManager.getInstance().getInt(StringDecoder.decode(""), 0)))
            ));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.virusRiskBadge.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    /**
     * Runs once when the fragment is first shown: views, listeners and the notification-count
     * receiver are set up in that order.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        updateHomeViews();
        setClickListeners();
        registerProgressReceiver();
        int launchCount = settings.getLaunchCount();
        boolean hiddenFlag = settings.isGuidePending();
        long tipsTime = settings.getPermissionTipsTime();
        // The permission bubble appears only on the third launch, while the guide flag is pending
        // and the stored tips time passes TimeUtils.isRecent.
        if (launchCount == 3 && hiddenFlag && TimeUtils.isRecent(tipsTime)) {
            binding.permissionBubbleText.setVisibility(View.VISIBLE);
            binding.permissionBubbleIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on each visibility change to visible; entries whose state can change while the user
     * is away are refreshed here.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        updateTrashCard(true);
        updateCoolEntry();
        updateBatterySaver();
        updateNotificationEntry();
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeat taps on the same view so a screen is not opened twice.
        if (ClickGuard.isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.drawer_menu:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.cav_anim:
            case R.id.btn_clean:
                StatsReporter.reportAction(StringDecoder.decode(""));
                // The circle and the button share one action chosen by the label that
                // showTrashSize or updateTrashCard set: the fluency label opens memory boost, the
                // short-video label switches the main tab, and any other label opens the cleaning
                // screen.
                if (getContext().getString(R.string.try_to_fluency).contentEquals(binding.btnClean.getText())) {
                    Analytics.getInstance().logPage(StringDecoder.decode(""));
                    startActivity(new Intent(getContext(), MemBoostActivity.class));
                } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(binding.btnClean.getText())) {
                    ((MainActivity) requireActivity()).selectAimTab(StringDecoder.decode(""));
                } else {
                    openCleanActivity();
                }
                break;

            case R.id.ll_phone_boost:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                StatsReporter.reportAction(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), MemBoostActivity.class));
                break;

            case R.id.ll_notification_clean:
                StatsReporter.reportAction(StringDecoder.decode(""));
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                openNotificationManager();
                break;

            case R.id.ll_battery_saver:
                StatsReporter.reportAction(StringDecoder.decode(""));
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                // The time is stored only while the badge shows; updateBatterySaver reads it
                // through TimeUtils.isRecent on the next visible call.
                if (binding.batterySaverBadge.getVisibility() == View.VISIBLE) {
                    settings.setBatterySaverTime(System.currentTimeMillis());
                }
                startActivity(new Intent(getContext(), BatterySaverActivity.class));
                break;

            case R.id.ll_phone_cool:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                StatsReporter.reportAction(StringDecoder.decode(""));
                // Same as battery: tapping while the temperature bubble shows records the time
                // that updateCoolEntry checks later.
                if (binding.temperatureBubble.getVisibility() == View.VISIBLE) {
                    settings.setPhoneCoolTime(System.currentTimeMillis());
                }
                startActivity(new Intent(getContext(), CpuCoolActivity.class));
                break;

            case R.id.ll_virus_kill:
                StatsReporter.reportAction(StringDecoder.decode(""));
                openVirusKill();
                break;

            case R.id.ll_image_similar:
                StatsReporter.reportAction(StringDecoder.decode(""));
                openSimilarImages();
                break;

            case R.id.ll_image_recovery:
                StatsReporter.reportAction(StringDecoder.decode(""));
                openPictureBackup();
                break;

            case R.id.cl_wechat_clean:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                StatsReporter.reportAction(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), ChaoQiangWFWXCleanActivity.class));
                break;

            case R.id.cl_short_video_clean:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                StatsReporter.reportAction(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), ChaoQiangWFShortVideoActivity.class));
                break;

            case R.id.cl_app_lock:
                StatsReporter.reportAction(StringDecoder.decode(""));
                // Recording activity and hiding the badge here keeps it hidden later, since
                // updateHomeViews shows it only while getLastActive returns -1.
                AppPrefs.getInstance().markLastActive();
                binding.appLockBadge.setVisibility(View.GONE);
                openAppLock();
                break;

            case R.id.ll_network_detect:
                StatsReporter.reportAction(StringDecoder.decode(""));
                // The test opens only with a connection; a JSONException while building the stats
                // payload is ignored so the test still opens.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        StatsReporter.getInstance(getContext()).postJson(StringDecoder.decode(""), jo);
                    } catch (JSONException e) {
                    }
                    openWifiTest();
                } else {
                    ToastUtil.show(getContext().getString(R.string.network_connect_exception_tip));
                }
                break;

            case R.id.cl_apps_manager:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                StatsReporter.reportAction(StringDecoder.decode(""));
                startActivity(new Intent(getContext(), AppManagerActivity.class));
                break;

            case R.id.permission_tips:
                Analytics.getInstance().logPage(StringDecoder.decode(""));
                // Tapping dismisses the bubble and stores the time, the same effect as the delayed
                // hidePermissionTips.
                if (binding.permissionBubbleIcon.getVisibility() == View.VISIBLE || binding.permissionBubbleText.getVisibility() == View.VISIBLE) {
                    settings.setPermissionTipsTime(System.currentTimeMillis());
                    binding.permissionBubbleText.setVisibility(View.GONE);
                    binding.permissionBubbleIcon.setVisibility(View.GONE);
                }
                StatsReporter.getInstance(getContext()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(new Intent(getActivity(), PermissionActivity.class));
                break;
        }
    }

    /**
     * Passes MainActivity's mIsCompleteClean flag to the similar-image screen as an extra.
     */
    private void openSimilarImages() {
        Analytics.getInstance().logPage(StringDecoder.decode(""));
        Intent intent = new Intent(getActivity(), SimilarImagefilterActivity.class);
        intent.putExtra(StringDecoder.decode(""), ((MainActivity) getActivity()).mIsCompleteClean);
        startActivity(intent);
    }

    /**
     * A JSONException in the stats post is ignored so the backup screen always opens.
     */
    private void openPictureBackup() {
        Analytics.getInstance().logPage(StringDecoder.decode(""));
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(""), StringDecoder.decode(""));
            StatsReporter.getInstance(getContext()).postJson(StringDecoder.decode(""), jo);
        } catch (JSONException e) {
        }
        startActivity(new Intent(getContext(), PictureBackupActivity.class));
    }

    /**
     * With no stored password the setup splash opens; otherwise lockVerifyRequired decides between
     * verify and the app list.
     */
    private void openAppLock() {
        Analytics.getInstance().logPage(StringDecoder.decode(""));
        StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        String password = LockerPrefs.getInstance().getStoredString();
        if (TextUtils.isEmpty(password)) {
            Intent intent = new Intent(requireContext(), LockSplashActivity.class);
            startActivity(intent);
        } else {
            if (lockVerifyRequired.get()) {
                Intent intent = new Intent(requireContext(), LockVerifyActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(requireContext(), LockAppListActivity.class);
                startActivity(intent);
            }
        }
    }

    private void openWifiTest() {
        Intent intent = new Intent(getContext(), WifiTestActivity.class);
        intent.putExtra(EXTRA_WIFI_TEST, EXTRA_WIFI_TEST);
        startActivity(intent);
    }

    private void openNotificationManager() {
        startActivity(new Intent(getActivity(), NotificationManagerActivity.class));
    }

    /**
     * A scan time stored for the current day reuses the saved outcome: a positive warning count
     * opens the risk list, zero opens the result screen with a false extra. Any other stored time
     * starts a fresh scan.
     */
    private void openVirusKill() {
        StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        long scanTime = PrefsManager.getInstance().getLong(StringDecoder.decode(""), 0L);
        boolean sameDay = TimeUtils.isSameDay(scanTime, System.currentTimeMillis());
        if (sameDay) {
            int warnCount = PrefsManager.getInstance().getInt(StringDecoder.decode(""), 0);
            if (warnCount > 0) {
                openVirusRiskResult();
            } else {
                Intent intent = new Intent(getContext(), AntivirusResultActivity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getContext(), ScanAntivirusActivity.class));
        }
    }

    private void openCleanActivity() {
        Analytics.getInstance().logPage(StringDecoder.decode(""));
        startActivity(new Intent(getContext(), CleanActivity.class));
    }

    /**
     * Sends the first-visit stat once; the stored flag makes later calls do nothing.
     */
    private void reportFirstVisit() {
        Context context = getContext();
        if (!settings.isFirstVisitReported()) {
            StatsReporter.getInstance(context).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
            settings.setFirstVisitReported();
        }
    }

    /**
     * A zero total shows the no-trash status and a button label chosen by isShortVideoEnabled; a
     * non-zero total shows the formatted size and then counts it up with a color fade.
     */
    public void showTrashSize() {
        if (getView() == null) return;
        if (trashSize == 0) {
            binding.cavAnim.showStatus(R.string.no_trash);
            if (isShortVideoEnabled()) {
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.btnClean.setText(R.string.try_to_fluency);
            }
        } else {
            Pair<String, String> trashPair = FormatUtil.formatTrash(trashSize);
            binding.cavAnim.showSize(trashPair.first, trashPair.second);
            binding.btnClean.setText(R.string.clean);
            animateTrashResult(trashPair);
        }
    }

    public void showScanning() {
        if (getView() == null) return;
        binding.cavAnim.showStatus(R.string.scanning);
    }

    /**
     * Acts only while a bubble part is visible, so the stored tips time is not bumped by every
     * delayed message.
     */
    public void hidePermissionTips() {
        if (getView() == null) return;
        if (binding.permissionBubbleIcon.getVisibility() == View.VISIBLE || binding.permissionBubbleText.getVisibility() == View.VISIBLE) {
            binding.permissionBubbleIcon.setVisibility(View.GONE);
            binding.permissionBubbleText.setVisibility(View.GONE);
            settings.setPermissionTipsTime(System.currentTimeMillis());
        }
    }

    /**
     * Each call queues a hide of the permission bubble in 5000 ms. Without storage permission an
     * orange prompt shows; after a clean a green state shows; otherwise the stored last size is
     * formatted and shown.
     */
    private void updateTrashCard(boolean reStart) {
        handler.sendEmptyMessageDelayed(MSG_HIDE_PERMISSION_TIPS, 5000);
        long lastTrashSize = settings.getLastTrashSize();
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.PERMISSION_STORAGE)) {
            binding.cavAnim.showStatus(R.string.exist_mass_trash);
            binding.btnClean.setText(R.string.click_clean);
            binding.cleanButtonBg.setBackgroundColor(getColorCompat(R.color.color_FF9E30));
            binding.btnClean.setTextColor(getColorCompat(R.color.color_FF9E30));
        } else {
            boolean cleaned = settings.isCleaned();
            if (cleaned) {
                if (isShortVideoEnabled()) {
                    binding.cavAnim.showStatus(R.string.cleaned);
                    binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
                } else {
                    binding.cavAnim.showStatus(R.string.cleaned);
                    binding.btnClean.setText(R.string.try_to_fluency);
                }
                binding.cleanButtonBg.setBackgroundColor(getColorCompat(R.color.color_07B856));
                binding.btnClean.setTextColor(getColorCompat(R.color.color_07B856));
            } else {
                Pair<String, String> trashPair = FormatUtil.formatTrash(lastTrashSize);
                // A formatted number that parses to 0 counts as no stored trash; if reStart is set
                // a new scan runs, and its results arrive through onScanStart and onScanFinish.
                if (0 != Float.parseFloat(trashPair.first)) {
                    // With reStart the size counts up with a color fade; without it the size and
                    // clean label are set at once.
                    if (reStart) {
                        animateTrashResult(trashPair);
                    } else {
                        binding.cavAnim.showSize(trashPair.first, trashPair.second);
                        binding.btnClean.setText(R.string.clean);
                    }
                } else {
                    if (reStart) {
                        binding.cavAnim.showStatus(R.string.scanning);
                        // Kept so onDestroyView can detach and cancel it and onScanFinish can read
                        // its result.
                        scanTask = ScanManager.getInstance().startScan(this, false, false);
                    }
                }
            }
        }
    }

    /**
     * Posted through the handler so the scanning status is drawn on the main looper.
     */
    @Override
    public void onScanStart() {
        handler.sendEmptyMessage(MSG_SCAN_START);
    }

    /**
     * Progress, per-type and stop callbacks are not used by this screen.
     */
    @Override
    public void onScanProgressUpdate(String path, int type, long size) {

    }

    @Override
    public void onScanTypeFinish(ConfigEntries cnf, long size) {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onScanFinish() {
        // Reads the total from the task stored by updateTrashCard, then lets the handler draw it
        // on the main looper.
        trashSize = scanTask.getResult().getSize();
        handler.sendEmptyMessage(MSG_SCAN_FINISH);
    }

    /**
     * Picks how many colors the button fades through from the unit and value of the formatted
     * size; each color adds 1000 ms. Example: the second unit branch with 250 takes four colors
     * from color_07B856 to color_F43A19, a 4000 ms animation.
     */
    private void animateTrashResult(Pair<String, String> trashPair) {
        if (trashPair == null) return;
        if (StringDecoder.decode("").equals(trashPair.second)) {
            startCleanAnimation(trashPair,
                    getColorCompat(R.color.color_07B856),
                    getColorCompat(R.color.color_FF9E30),
                    getColorCompat(R.color.color_FC7734),
                    getColorCompat(R.color.color_F43A19)
            );
        } else if (StringDecoder.decode("").equals(trashPair.second)) {
            // Under 1 uses two colors (2000 ms), under 100 three (3000 ms), and 100 or more all
            // four (4000 ms); a value of 50 stops at color_FC7734.
            float size = Float.parseFloat(trashPair.first);
            if (size < 1) {
                startCleanAnimation(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30)
                );
            } else if (size < 100) {
                startCleanAnimation(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30),
                        getColorCompat(R.color.color_FC7734)
                );
            } else {
                startCleanAnimation(trashPair,
                        getColorCompat(R.color.color_07B856),
                        getColorCompat(R.color.color_FF9E30),
                        getColorCompat(R.color.color_FC7734),
                        getColorCompat(R.color.color_F43A19)
                );
            }
        } else {
            // Any other unit gets the shortest two-color fade.
            startCleanAnimation(trashPair,
                    getColorCompat(R.color.color_07B856),
                    getColorCompat(R.color.color_FF9E30)
            );
        }
    }

    /**
     * Both animations get colors.length * 1000 ms so the count-up and the color change finish
     * together; an empty list starts neither.
     */
    private void startCleanAnimation(Pair<String, String> size, int... colors) {
        if (colors != null && colors.length > 0) {
            startNumberAnimation(size, colors.length * 1000);
            startColorAnimation(colors);
        }
    }

    private void startNumberAnimation(Pair<String, String> size, long duration) {
        // Counts from 0 to the parsed number; parseFloat throws NumberFormatException if the text
        // is not numeric.
        numberAnimator = ValueAnimator.ofFloat(0f, Float.parseFloat(size.first));
        numberAnimator.addUpdateListener(animation -> onNumberAnimate(size, animation));
        numberAnimator.setDuration(duration);
        numberAnimator.start();
    }

    private void startColorAnimation(int... colors) {
        // ofArgb interpolates through each given color in turn; the linear interpolator spends the
        // same time on each step.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> onColorAnimate(animation));
        colorAnimator.setDuration(colors.length * 1000);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Fields are cleared so a repeated call does nothing.
     */
    private void cancelAnimators() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        if (numberAnimator != null) {
            numberAnimator.cancel();
            numberAnimator = null;
        }
    }

    /**
     * Background and text get the same color so the button tracks the fade.
     */
    private void onColorAnimate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        binding.cleanButtonBg.setBackgroundColor(color);
        binding.btnClean.setTextColor(color);
    }

    /**
     * Locale.ENGLISH keeps the decimal point a dot, matching what Float.parseFloat accepts
     * elsewhere.
     */
    private void onNumberAnimate(Pair<String, String> size, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        String number = String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
        binding.cavAnim.showSize(number, size.second);
    }

    private void registerProgressReceiver() {
        // The receiver gets the handler so broadcasts turn into MSG_NOTIFICATION_COUNT messages on
        // the main looper.
        progressReceiver = new ProgressReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        requireActivity().registerReceiver(progressReceiver, filter);
    }

    /**
     * Sets up the entries that only need filling once: permission tips, button pulse, circle
     * animation, app-lock badge, virus risk and the drawer button.
     */
    private void updateHomeViews() {
        updateSimilarImageEntry();
        startButtonPulse();
        binding.cavAnim.startAnim();
        binding.clAppsManager.setVisibility(View.VISIBLE);
        long appBootTime = AppPrefs.getInstance().getLastActive();
        if (appBootTime == -1L) {
            binding.appLockBadge.setVisibility(View.VISIBLE);
        } else {
            binding.appLockBadge.setVisibility(View.GONE);
        }
        updateVirusRisk();
        // The drawer button shows for priority type 1, or for type 2 when the first priority is 1;
        // it is hidden in every other case.
        if (PolicyStore.getPriorityType() == 1 || (PolicyStore.getPriorityType() == 2 && PolicyStore.getFirstPriority() == 1)) {
            binding.drawerMenu.setVisibility(View.VISIBLE);
        } else {
            binding.drawerMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the permission tips icon when shouldUseOrganConfig is true or when usage access, the
     * accessibility service, notifications and five runtime permissions are all granted; otherwise
     * it shows and shakes the icon. The shown state is stored in settings in each case.
     */
    private void updateSimilarImageEntry() {
        if (BoostApplication.shouldUseOrganConfig()) {
            settings.setPermissionTipsShown(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else if (DeviceHelper.isUsageStatsGranted()
                && AppScanner.isAccessibilityServiceEnabled(BoostApplication.getInstance())
                && AppPrefs.isNotificationsEnabled()
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
        ) {
            settings.setPermissionTipsShown(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else {
            binding.permissionTips.setVisibility(View.VISIBLE);
            settings.setPermissionTipsShown(true);
            shakeView(binding.permissionTips);
        }
    }

    /**
     * end() rather than cancel() jumps the animation to its last keyframe, 0, so the view is left
     * at rest.
     */
    public void cancelShakeAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator = null;
        }
    }

    private void shakeView(ImageView view) {
        // Any earlier shake is ended first so two animators never drive the same view.
        cancelShakeAnimation();
        shakeAnimator =
                ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 0, -30, 30, -20, 20, -10, 10, -5, 5, 0, 0, 0, 0, 0, 0);
        shakeAnimator.setDuration(3000);
        // Three repeats give four cycles, about 12 seconds in all.
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    private void startButtonPulse() {
        // Stopping first clears the field, so a new pulser is created on each call.
        stopButtonPulse();
        if (buttonPulser == null) {
            buttonPulser = new ButtonPulser();
        }
        buttonPulser.start(binding.btnClean);
    }

    private void stopButtonPulse() {
        if (buttonPulser != null) {
            buttonPulser.stop();
            buttonPulser = null;
        }
    }

    /**
     * True only when shouldUseOrganConfig is false, the placement config is enabled and its key
     * list is non-empty and contains the expected key.
     */
    private boolean isShortVideoEnabled() {
        List<String> ids = PlacementConfigs.getConfigKeys().getKeyList();
        return !BoostApplication.shouldUseOrganConfig()
                && PlacementConfigs.getConfigKeys().isEnabled() && !ids.isEmpty()
                && ids.contains(StringDecoder.decode(""));
    }

    private void updateCoolEntry() {
        long coolTime = settings.getPhoneCoolTime();
        boolean recent = TimeUtils.isRecent(coolTime);
        // The hot-phone bubble shows the current temperature only when the stored cool time passes
        // TimeUtils.isRecent and the phone is above 40.0; otherwise the normal icon and color
        // return.
        if (recent && isPhoneHot()) {
            String temp = NotificationChannelManager.getTemperature(getContext(), TemperatureMonitor.getInstance().getTemperature());
            binding.temperatureBubble.setText(String.format(getResources().getString(R.string.home_bubble_temperature_unit), temp));
            binding.temperatureBubble.setVisibility(View.VISIBLE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_marker_phone_cool);
            binding.tvPhoneCool.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.temperatureBubble.setVisibility(View.GONE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_phone_cool);
            binding.tvPhoneCool.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    private boolean isPhoneHot() {
        String temp = NotificationChannelManager.getTemperature(getContext(), TemperatureMonitor.getInstance().getTemperature());
        // Double.parseDouble throws NumberFormatException if the temperature text is not numeric.
        return Double.parseDouble(temp) > 40.0;
    }

    private void updateBatterySaver() {
        long saverTime = settings.getBatterySaverTime();
        boolean recent = TimeUtils.isRecent(saverTime);
        // The low-battery badge needs both a recent stored time and a capacity under 25 percent.
        if (recent && isBatteryLow()) {
            binding.batterySaverBadge.setVisibility(View.VISIBLE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_marker_battery_saver);
            binding.tvBatterySaver.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.batterySaverBadge.setVisibility(View.GONE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_battery_saver);
            binding.tvBatterySaver.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    private boolean isBatteryLow() {
        BatteryManager bm = (BatteryManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, so 24 shows the badge
        // and 25 does not.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < 25;
    }

    private void updateNotificationEntry() {
        // Without the accessibility service a warning replaces the count; with it, the count shows
        // only when notification cleaning is enabled, and otherwise the entry looks normal.
        if (!AppScanner.isAccessibilityServiceEnabled(BoostApplication.getInstance())) {
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_F95337));
            binding.notificationAccessWarning.setVisibility(View.VISIBLE);
            binding.notificationCountBadge.setVisibility(View.GONE);
        } else {
            if (settings.isNotificationCleanEnabled()) {
                binding.notificationAccessWarning.setVisibility(View.GONE);
                binding.notificationCountBadge.setVisibility(View.VISIBLE);
                updateNotificationCount(HiddenNotificationStore.getInstance(getContext()).getItems().size());
            } else {
                binding.notificationAccessWarning.setVisibility(View.GONE);
                binding.notificationCountBadge.setVisibility(View.GONE);
                binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
                binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_333333));
            }
        }
    }

    private void updateVirusRisk() {
        int infectTotal = PrefsManager.getInstance().getInt(StringDecoder.decode(""), 0);
        if (infectTotal > 0) {
            binding.virusRiskBadge.setVisibility(View.VISIBLE);
            binding.virusRiskBadge.setText(Html.fromHtml(String.format(
                            getResources().getString(R.string.risk_many),
                            String.valueOf(infectTotal)))
            );
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_F95337));
        } else {
            binding.virusRiskBadge.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColorCompat(R.color.color_333333));
        }
    }

    private int getColorCompat(@ColorRes int colorResId) {
        return ContextCompat.getColor(BoostApplication.getInstance(), colorResId);
    }

    /**
     * Zero hides the badge and restores the normal look; counts above 999 use a fixed max label.
     * Example: 42 gives the formatted count, 1500 gives the max label.
     */
    private void updateNotificationCount(int count) {
        if (getView() == null) return;
        if (count == 0) {
            binding.notificationCountBadge.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_333333));
        } else {
            String countText;
            if (count > 999) {
                countText = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number_max);
            } else {
                countText = String.format(BoostApplication.getInstance().getString(R.string.home_main_function_notification_number), count);
            }
            binding.notificationCountBadge.setText(countText);
            binding.notificationCountBadge.setVisibility(View.VISIBLE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(getColorCompat(R.color.color_F95337));
        }
    }

    /**
     * Reads a stored JSON object whose two string fields hold JSON-array text for packages and
     * paths; an empty field is treated as "[]". Each entry becomes a RiskItem that starts selected
     * and checked, and both lists go to the risk screen.
     */
    private void openVirusRiskResult() {
        List<RiskItem> pkgs = new ArrayList<>();
        List<RiskItem> paths = new ArrayList<>();
        try {
            // If the stored text is not a JSON object or a field is missing, the JSONException is
            // caught and no screen opens.
            JSONObject riskJson = new JSONObject(PrefsManager.getInstance().getString(StringDecoder.decode(""), ""));
            String pkgsStr = riskJson.getString(StringDecoder.decode(""));
            String pathsStr = riskJson.getString(StringDecoder.decode(""));
            // When both fields are empty there is nothing to show, so no screen opens.
            if (!TextUtils.isEmpty(pkgsStr) || !TextUtils.isEmpty(pathsStr)) {
                JSONArray pkgArray = new JSONArray(TextUtils.isEmpty(pkgsStr) ? "[]" : pkgsStr);
                JSONArray pathArray = new JSONArray(TextUtils.isEmpty(pathsStr) ? "[]" : pathsStr);
                if (pkgArray.length() > 0) {
                    for (int i = 0; i < pkgArray.length(); i++) {
                        // A bad single entry is skipped without dropping the other entries.
                        try {
                            String pkgName = pkgArray.getString(i);
                            RiskItem item = new RiskItem(pkgName);
                            item.isSelected = true;
                            item.isChecked = true;
                            pkgs.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (pathArray.length() > 0) {
                    for (int i = 0; i < pathArray.length(); i++) {
                        try {
                            String path = pathArray.getString(i);
                            RiskItem item = new RiskItem(path);
                            item.isSelected = true;
                            item.isChecked = true;
                            paths.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(getContext(), ScanAntivirusRiskActivity.class);
                intent.putExtra(StringDecoder.decode(""), (ArrayList<RiskItem>) pkgs);
                intent.putExtra(StringDecoder.decode(""), (ArrayList<RiskItem>) paths);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point the handler uses to apply a broadcast count to the fragment.
     */
    public static void applyNotificationCount(CleanFragment fragment, int count) {
        fragment.updateNotificationCount(count);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; messages arriving after
     * it is collected are dropped.
     */
    public static class FragmentHandler extends Handler {
        public WeakReference<CleanFragment> fragmentRef;

        public FragmentHandler(Looper looper, CleanFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CleanFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_NOTIFICATION_COUNT:
                    CleanFragment.applyNotificationCount(fragment, msg.arg1);
                    break;

                case MSG_SCAN_FINISH:
                    fragment.showTrashSize();
                    break;

                case MSG_SCAN_START:
                    fragment.showScanning();
                    break;

                case MSG_HIDE_PERMISSION_TIPS:
                    fragment.hidePermissionTips();
                    break;
            }
        }
    }

    /**
     * Gives ProgressReceiver the handler that sends its count messages.
     */
    public static FragmentHandler getHandler(CleanFragment fragment) {
        return fragment.handler;
    }

    // Forwards the broadcast notification count to the fragment's handler.
    public class ProgressReceiver extends BroadcastReceiver {

        /**
         * Held weakly; only the null check uses it, while the message itself goes through the
         * fragment's handler.
         */
        private final WeakReference<Handler> handlerRef;

        public ProgressReceiver(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the expected action is handled; a missing count extra defaults to 0, which
            // hides the badge when applied.
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int size = intent.getIntExtra(StringDecoder.decode(""), 0);
                Handler handler = handlerRef.get();
                if (handler != null) {
                    Message msg = CleanFragment.getHandler(CleanFragment.this).obtainMessage(MSG_NOTIFICATION_COUNT);
                    msg.arg1 = size;
                    CleanFragment.getHandler(CleanFragment.this).sendMessage(msg);
                }
            }
        }
    }
}
