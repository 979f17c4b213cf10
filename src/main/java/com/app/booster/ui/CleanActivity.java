/*
 * Runs the junk scan-and-clean screen: a looping scanning animation starts first, and its start
 * listener checks storage permissions before any scan is launched. Once permissions are granted,
 * setupExpandableList starts a scan through ScanManager with this activity as listener and shows
 * six trash categories in an expandable list. Scan callbacks record their values in fields and
 * post UI work through BackgroundTask or runOnUiThread. When the scan stops, results are merged
 * into the categories, empty ones are dropped and the checked-state table is rebuilt. The clean
 * button hands the checked items to the scan task and plays a counting number and colour gradient.
 * Afterwards AppPrefs counters are updated and a result fragment is shown. Methods that use
 * scanTask depend on setupExpandableList having run first.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.xxxy.domestic.widget.RippleTextView;

import app.core.NotificationHelper;
import app.core.AdManager;
import app.core.AppPrefs;
import app.core.AdTrashCategory;
import app.core.Analytics;
import app.core.AppCategoryUtil;
import app.core.AppDialogBuilder;
import app.core.AppScanner;
import app.core.CleanListener;
import app.core.CleanStateEvent;
import app.core.ClickGuard;
import app.core.ColorController;
import app.core.CommonDialogBuilder;
import app.core.ConfigEntries;
import app.core.ConfigHolder;
import app.core.AppTrashCategory;
import app.core.DialogCreator;
import app.core.FormatUtil;
import app.core.GroupInfo;
import app.core.JunkListAdapter;
import app.core.LargeFileTrashCategory;
import app.core.RuntimePermissionHelper;
import app.core.BackgroundTask;
import app.core.ScanListener;
import app.core.ScanManager;
import app.core.ScanProgressItem;
import app.core.ScanTask;
import app.core.AppMemTrashCategory;
import app.core.TrashCategory;
import app.core.StatsReporter;
import app.core.StatusBarUtil;
import app.core.MiscTrashCategory;
import app.core.StringCipher;
import app.core.ApkTrashCategory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click, scan, clean and check listener, so every callback reads and writes the
 * fields below rather than passing state around.
 */
public class CleanActivity extends BaseScanActivity implements View.OnClickListener, ScanListener, CleanListener, JunkListAdapter.OnCheckListener {

    /**
     * Request code for the app settings screen; onActivityResult matches it to recheck the
     * permission after the user returns.
     */
    private static final int SETTINGS_REQUEST_CODE = 0x00000065;

    /**
     * Marker written as the cleaned-size text once a result page is shown; showCleanResultPage
     * treats a stored text equal to it as "nothing was cleaned".
     */
    private static final String EMPTY_TRASH_SIZE = StringCipher.decode("");

    private static final String TAG = CleanActivity.class.getSimpleName();

    /**
     * Request code for the runtime storage request, matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 20001;

    private RelativeLayout mainContent;

    private TextView scanningDataText;

    private ConstraintLayout lottieLayout;

    /**
     * Filled by initScanItems in a fixed order; onScanTypeFinish addresses groupInfos by the same
     * positions (0 app memory, 1 app trash, 2 misc, 3 apk).
     */
    private List<TrashCategory> scanItems = new ArrayList<>();

    private ScanManager scanManager;

    private ScanTask scanTask;

    /**
     * Total size taken from the scan result; it drives the header colour and is saved as the
     * pending junk size when leaving, and is reset to 0 after a result page.
     */
    private long scannedBytes;

    /**
     * Base duration in ms; the cleaned-size counter runs for 3000 + 800 = 3800 ms.
     */
    private int scanDuration = 3000;

    /**
     * Guard so showScanResult does its work once, although both onScanStop and handleScanFinished
     * call it.
     */
    private boolean scanStarted = false;

    private ScanProgressItem currentScanItem;

    private ArrayList<GroupInfo> groupInfos;

    private JunkListAdapter expandableAdapter;

    /**
     * Bytes from the latest progress callback; handleScanFinished treats 0 as "no junk" and skips
     * the list entirely.
     */
    private long scanProgressBytes = 0L;

    /**
     * Item the scanning counter chains to when a run ends; it starts as an empty zero-size item so
     * it is never null.
     */
    private ScanProgressItem lastScanItem = new ScanProgressItem("", 0L, 0);

    /**
     * Bytes chosen for cleaning, set in startCleaning and added to the lifetime total after the
     * animation.
     */
    private long trashSize;

    private ConstraintLayout cleanLayout;

    private RelativeLayout contentHead;

    private LottieAnimationView scanAnimation;

    private ExpandableListView expandableList;

    private TextView trashSizeView;

    private TextView trashSizeText;

    private RippleTextView cleanButton;

    /**
     * Set once the result page is shown; onBackPressed logs an extra event only then.
     */
    private boolean resultShown = false;

    /**
     * Expanded flag per group position; initScanItems sets all six to true.
     */
    private HashMap<Integer, Boolean> groupExpanded;

    /**
     * Cleaned-size counter; onBackPressed cancels it, which sends its listener down the cancelled
     * branch.
     */
    private ValueAnimator numberAnimator;

    private String trashUnit;

    private ValueAnimator colorAnimator;

    private AppPrefs settings;

    /**
     * Byte value the scanning counter last animated to; 0 means nothing has been shown yet, which
     * changes how showScanProgressItem parses the old value.
     */
    private long pendingTrashSize = 0L;

    /**
     * Latest bytes seen on the UI side by onScanProgress; a finished counter run compares it with
     * pendingTrashSize to decide whether to run again.
     */
    private long displayedTrashSize = 0L;

    private ArrayList<Long> childSizes;

    /**
     * Running sum for the misc group, because its five entry types each report separately through
     * onScanTypeFinish.
     */
    private long miscSize;

    /**
     * Checked flag per group and child; the outer array has a row for all six categories, but
     * showScanResult fills rows only for visible categories, by visible position.
     */
    private boolean[][] checkedStates;

    private HotNewsFragment resultFragment;

    /**
     * Checked bytes from the last checkTrash, used by startCleaning as a fallback when the adapter
     * reports 0.
     */
    private long checkedSize;

    /**
     * Maps scanned byte counts to a colour; onScanProgressUpdate feeds it, and every change
     * repaints the scanning layer and the status bar.
     */
    private ColorController colorController = new ColorController(new ColorController.OnColorChangeListener() {
        @Override
        public void onColorChanged(int color) {
            lottieLayout.setBackgroundColor(color);
            getWindow().setStatusBarColor(color);
        }
    });

    /**
     * Clears the notification with NotificationHelper.NOTIFICATION_ID; onCreate calls it only when
     * the launch extra matches one specific value.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringCipher.decode(""));
        notificationManager.cancel(NotificationHelper.NOTIFICATION_ID);
    }

    /**
     * initScanItems runs before initViews so the lists and scanManager exist before the animation
     * listener set in initViews can call setupExpandableList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppScanner.applyTaskDescription(this);
        setContentView(R.layout.activity_clean);
        settings = AppPrefs.getInstance();
        initScanItems();
        initViews();
        String src = getIntent().getStringExtra(StringCipher.decode(""));
        if (src != null && src.equals(StringCipher.decode(""))) {
            cancelNotification();
        }
    }

    /**
     * Binds the views and starts the looping animations; the main scan animation's start listener
     * is what gates the scan on storage permissions.
     */
    private void initViews() {
        scanningDataText = (TextView) findViewById(R.id.scanning_data);
        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        contentHead = (RelativeLayout) mainContent.findViewById(R.id.rl_main_content_head);
        lottieLayout = (ConstraintLayout) findViewById(R.id.lottie_layout);
        scanAnimation = (LottieAnimationView) findViewById(R.id.scan_animation);
        cleanLayout = (ConstraintLayout) findViewById(R.id.clean_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setText(getResources().getString(R.string.junk_clean));
        scanAnimation.playAnimation();
        // Infinite repeat keeps the animation running until showMainContent or cancelScanAndExit
        // cancels it, so isAnimating is used elsewhere to mean "still scanning".
        scanAnimation.setRepeatCount(LottieDrawable.INFINITE);
        trashSizeText = (TextView) mainContent.findViewById(R.id.trash_size);
        Typeface robotoFont = Typeface.createFromAsset(getAssets(), StringCipher.decode(""));
        trashSizeText.setTypeface(robotoFont);
        TextView scanningTxt = (TextView) findViewById(R.id.scanning_trash);
        scanningTxt.setTypeface(robotoFont);
        LottieAnimationView cacheScanningAnimation = (LottieAnimationView) findViewById(R.id.cache_scanning_animation);
        LottieAnimationView residualJunkFilesScanningAnimation = (LottieAnimationView) findViewById(R.id.residual_junk_files_scanning_animation);
        LottieAnimationView cleanMoreScanningAnimation = (LottieAnimationView) findViewById(R.id.clean_more_scanning_animation);
        cacheScanningAnimation.playAnimation();
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            // Both permissions present starts the scan at once; otherwise the request is posted
            // 200 ms later instead of being made inside the listener.
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_07B856));
                }
                RuntimePermissionHelper checker = RuntimePermissionHelper.getInstance(CleanActivity.this);
                String permission = StringCipher.decode("");
                String permission2 = StringCipher.decode("");
                if (checker.hasPermission(CleanActivity.this, permission)
                        && checker.hasPermission(CleanActivity.this, permission2)) {
                    setupExpandableList();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestManageStoragePermission();
                        }
                    }, 200);
                }
            }

            // The scan animation repeats forever, so this end callback comes when it is cancelled,
            // and then stops the cache animation too.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cacheScanningAnimation.cancelAnimation();
            }
        });
        residualJunkFilesScanningAnimation.playAnimation();
        cleanMoreScanningAnimation.playAnimation();
        expandableList = (ExpandableListView) mainContent.findViewById(R.id.expandablaListView);
        cleanButton = (RippleTextView) mainContent.findViewById(R.id.main_clean_button);
        mainContent = (RelativeLayout) mainContent.findViewById(R.id.main_content);
        // Stays disabled until checkTrash finds a non-zero checked size.
        cleanButton.setEnabled(false);
        cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
        cleanButton.setOnClickListener(this);
    }

    /**
     * Starts the scan with this activity as listener and builds the first adapter over all six
     * categories in scanning mode (false flag). It is reached from every granted-permission path:
     * the animation start, requestManageStoragePermission, onActivityResult and
     * onRequestPermissionsResult.
     */
    private void setupExpandableList() {
        scanTask = scanManager.startScan(this, false, false);
        expandableAdapter = new JunkListAdapter(this, scanItems, groupInfos, groupExpanded, false, childSizes, checkedStates);
        expandableAdapter.setOnCheckListener(this);
        expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addAdHeader(expandableList, StringCipher.decode(""), StringCipher.decode(""));
        expandableList.setAdapter(expandableAdapter);
        // Toggles the group by hand and returns true to consume the click, so the list does not
        // toggle it a second time; expandGroup is called without animation.
        expandableList.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            return true;
        });
    }

    /**
     * Collects only the permissions still missing. With none missing it starts the scan; if an
     * earlier denial was recorded as permanent it offers the settings screen or exit, and
     * otherwise it asks the system.
     */
    private void requestManageStoragePermission() {
        RuntimePermissionHelper checker = RuntimePermissionHelper.getInstance(this);
        String writeStorage = StringCipher.decode("");
        String readStorage = StringCipher.decode("");
        List<String> requests = new ArrayList();
        if (!checker.hasPermission(this, writeStorage)) {
            requests.add(writeStorage);
        }
        if (!checker.hasPermission(this, readStorage)) {
            requests.add(readStorage);
        }
        if (requests.isEmpty()) {
            setupExpandableList();
            return;
        }
        // Flag set in onRequestPermissionsResult when a denial came with no rationale to show, so
        // a system request would not appear again.
        if (AppPrefs.getInstance().isStorageDeniedForever()) {
            final DialogInterface.OnClickListener toSettingListener = (dialog, which) -> goToAppSetting(dialog, which);
            final DialogInterface.OnClickListener exitListener = (dlg, which) -> finishAct(dlg, which);
            showPermissionDialog(R.string.scan_clean_permission, getString(R.string.access_storage_go_setting_message), R.string.to_setting, toSettingListener,
                    R.string.no_and_cancel, exitListener);
            return;
        }
        ActivityCompat.requestPermissions(this, requests.toArray(new String[requests.size()]),
                STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * The settings screen returns to onActivityResult under SETTINGS_REQUEST_CODE, where the
     * permission is checked again.
     */
    private void goToAppSetting(DialogInterface dialog, int which) {
        Intent intent = AppCategoryUtil.getSettingsIntent(getPackageName());
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void finishAct(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Not cancelable, so the user must pick one of the two buttons: settings or exit.
     */
    private void showPermissionDialog(@StringRes int titleId, String descString,
                                      @StringRes int confirmTextId, DialogInterface.OnClickListener confirmLis,
                                      @StringRes int cancelTextId, DialogInterface.OnClickListener cancelLis) {
        new AppDialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleId)
                .setMessage(descString)
                .setPositiveButton(confirmTextId, confirmLis)
                .setNegativeButton(cancelTextId, cancelLis)
                .show();
    }

    /**
     * Counts the shown number from 0 up to the formatted size; for a pair ("12.5", "MB") it
     * animates 0 to 12.5 over 3800 ms. The text is saved as the cleaned-size text first. On end,
     * after 400 ms, it either records the scan size (cancelled) or updates counters and opens the
     * result page.
     */
    private void startTrashAnimation(final Pair<String, String> sizePair) {
        trashUnit = sizePair.second;
        final String sizeVal = sizePair.first;
        settings.setCleanedSizeText(sizeVal + trashUnit);
        numberAnimator = ValueAnimator.ofFloat(0f, Float.parseFloat(sizeVal));
        numberAnimator.addUpdateListener(animation -> onNumberAnimationUpdate(animation));
        numberAnimator.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel; Android still calls onAnimationEnd after a cancel, so
            // finishTrashAnimation checks this flag to pick its branch.
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                BackgroundTask.postDelayed(() -> finishTrashAnimation(), 400);
            }

            private void finishTrashAnimation() {
                if (cancelled) {
                    // The cancelled path refreshes scannedBytes, which onBackPressed saves as the
                    // pending junk size.
                    CleanActivity.this.scannedBytes = scanTask.getResult().getSize();
                } else {
                    // The callback fires 400 ms after the animation, when the activity may already
                    // be closing.
                    if (isFinishing()) {
                        return;
                    }
                    int cleanCount = AppPrefs.getInstance().getCleanCount();
                    AppPrefs.getInstance().setCleanCount(cleanCount + 1);
                    int times = AppPrefs.getInstance().getOptimizeCount();
                    AppPrefs.getInstance().setOptimizeCount(times + 1);
                    // Replaces the rounded animation text with the exact formatted trashSize
                    // before showCleanResultPage reads it.
                    settings.setCleanedSizeText(FormatUtil.formatSize(trashSize));
                    long totalCleaned = settings.getTotalCleanedSize();
                    totalCleaned += trashSize;
                    settings.setTotalCleanedSize(totalCleaned);
                    CleanActivity.this.showCleanResultPage();
                    AdManager.getInstance().loadAd(CleanActivity.this, null,
                            StringCipher.decode(""), StringCipher.decode(""));
                    // Tells event subscribers that cleaning is no longer running.
                    EventBus.getDefault().post(new CleanStateEvent(false));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // 3000 + 800 = 3800 ms, the same as startColorGradient, so number and colour finish
        // together.
        numberAnimator.setDuration(scanDuration + 800);
        numberAnimator.start();
        AdManager.getInstance().requestAdNoCallback(this, StringCipher.decode(""), null, StringCipher.decode(""), true);
    }

    /**
     * Refreshes the ad header, then expands each group that has data; an exception from
     * expandGroup is swallowed so the remaining groups still expand.
     */
    private void expandAllGroups() {
        refreshAdHeader(StringCipher.decode(""), StringCipher.decode(""));
        expandableAdapter.notifyDataSetChanged();
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            if (expandableAdapter.getGroup(i) != null) {
                try {
                    expandableList.expandGroup(i);
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Swaps the scanning layer for the list; cancelling scanAnimation also makes isAnimating
     * false, so back no longer brings up the cancel dialog.
     */
    private void showMainContent() {
        lottieLayout.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        StatsReporter.reportEvent(StringCipher.decode(""));
    }

    /**
     * Colours the header and status bar from the total scanned bytes, using the same
     * ColorController mapping as during the scan.
     */
    private void updateStatusBarColor() {
        contentHead.setBackgroundColor(colorController.getColor(scannedBytes));
        getWindow().setStatusBarColor(colorController.getColor(scannedBytes));
    }

    /**
     * No-junk state: the button is relabelled with the ok text, and onClick finishes the activity
     * when it sees that text.
     */
    private void showNoTrashView() {
        expandableList.setVisibility(View.GONE);
        cleanButton.setText(getResources().getString(R.string.ok));
        ((RelativeLayout) findViewById(R.id.junk_found)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.no_trash_content)).setVisibility(View.VISIBLE);
    }

    /**
     * Re-sets the adapter because showScanResult replaced it, then checkTrash updates the button
     * before the total is shown.
     */
    private void refreshTrashSize(final String trashSize) {
        expandableList.setAdapter(expandableAdapter);
        expandableAdapter.notifyDataSetChanged();
        checkTrash();
        trashSizeText.setText(trashSize);
    }

    /**
     * Formats the animated float with a fixed English-locale pattern and appends the unit kept
     * from startTrashAnimation.
     */
    private void onNumberAnimationUpdate(ValueAnimator animation) {
        String animatedValueStr = String.format(Locale.ENGLISH, StringCipher.decode(""), numberAnimator.getAnimatedValue());
        trashSizeView.setText(animatedValueStr + " " + trashUnit);
    }

    /**
     * Zero progress bytes go straight to the result page with nothing to clean; otherwise the list
     * is built. Either way subscribers get the final byte count.
     */
    private void handleScanFinished() {
        if (scanProgressBytes == 0L) {
            showCleanResultPage();
        } else {
            showScanResult();
        }
        EventBus.getDefault().post(new CleanStateEvent(false, scanProgressBytes));
    }

    /**
     * Runs on the UI side through BackgroundTask.post. A counter run starts only when the bytes
     * exceed what was last shown and scanning is still animating; otherwise a running counter
     * picks up the newer item through lastScanItem when it ends.
     */
    private void onScanProgress(String path, long bytes) {
        scanningDataText.setText(path);
        displayedTrashSize = bytes;
        lastScanItem = currentScanItem;
        if (pendingTrashSize < bytes && scanAnimation.isAnimating()) {
            showScanProgressItem(currentScanItem);
        }
    }

    /**
     * Re-sets the adapter so the list binds to the adapter object that onScanTypeFinish just
     * created.
     */
    private void refreshAdapter() {
        expandableList.setAdapter(expandableAdapter);
        expandableAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the cancel dialog's confirm button; cancels the scan task with interruption,
     * stops the animation and closes the screen.
     */
    private void cancelScanAndExit() throws Exception {
        scanTask.cancel(true);
        scanAnimation.pauseAnimation();
        scanAnimation.cancelAnimation();
        finish();
    }

    /**
     * Each gradient frame colours the clean layer and the status bar together.
     */
    private void onColorAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        cleanLayout.setBackgroundColor(value);
        StatusBarUtil.setStatusBarColor(this, value);
    }

    /**
     * Animates the scanning size from the last shown value to the item's size. If the unit is null
     * nothing happens. If a value is already shown and the units differ, or the new unit is not
     * one particular unit, the text is set directly. Otherwise an integer count runs for 2000 ms
     * and may chain to the next item.
     */
    private void showScanProgressItem(final ScanProgressItem scanProgressItem) {
        final long newSizeBytes = scanProgressItem.getSize();
        TextView scanTrash = (TextView) findViewById(R.id.scanning_trash);
        Typeface robotoFont = Typeface.createFromAsset(getAssets(), StringCipher.decode(""));
        scanTrash.setTypeface(robotoFont);
        Pair<String, String> sizePair = FormatUtil.formatSizePair(newSizeBytes);
        final String newSizeVal = sizePair.first;
        final String unit = sizePair.second;
        String sizeVal = FormatUtil.formatSize(pendingTrashSize);
        if (unit == null) {
            return;
        }
        if (pendingTrashSize != 0
                && (!getUnit(sizeVal).equals(unit)
                || !StringCipher.decode("").equals(unit))) {
            scanTrash.setText(newSizeVal + unit);
            pendingTrashSize = newSizeBytes;
            return;
        }
        // Count up from the previously shown value to the new one
        final int oldVal = pendingTrashSize == 0 ? 0 : (int) Float.parseFloat(sizeVal.substring(0, sizeVal.length() - 2));
        int newVal = (int) Float.parseFloat(newSizeVal);
        final StringBuilder builder = new StringBuilder();
        // Runs from oldVal, parsed from the previous text after dropping its last two characters
        // ("45MB" would give 45), to newVal, whose cast drops any fraction (12.7 gives 12).
        ValueAnimator animator = ValueAnimator.ofInt(oldVal, newVal);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            int cnt = (int) animation.getAnimatedValue();
            // One builder is reused for every frame, so it is cleared before each append.
            builder.delete(0, builder.length());
            builder.append(cnt).append(unit);
            scanTrash.setText(builder.toString());
        });
        animator.addListener(new Animator.AnimatorListener() {
            // Chains another run when progress arrived during this one, and stops once the item
            // reached 100 percent.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) {
                    return;
                }
                if (displayedTrashSize > pendingTrashSize
                        && scanProgressItem.getPercent() != 100) {
                    showScanProgressItem(lastScanItem);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        // Set right after start so the next onScanProgress compares against the target, not the
        // value still being animated.
        pendingTrashSize = newSizeBytes;
    }

    /**
     * Runs once: it reads the scan result, updates each category from its entries, drops
     * categories without junk and builds a result-mode adapter (true flag). It then rebuilds
     * checkedStates from each child's isChecked, posts the total and expands all groups 1500 ms
     * later.
     */
    private void showScanResult() {
        if (scanStarted) {
            return;
        }
        scanStarted = true;
        // The list appears after 100 ms while the result is still being processed here.
        BackgroundTask.postDelayed(() -> showMainContent(), 100);
        ConfigHolder configHolder = scanTask.getResult();
        scannedBytes = configHolder.getSize();
        BackgroundTask.post(() -> updateStatusBarColor());
        // prepare is called before any category reads getEntries.
        configHolder.prepare();
        List<Integer> hiddenItemIndexes = new ArrayList();
        for (int i = 0; i < scanItems.size(); i++) {
            TrashCategory item = scanItems.get(i);
            item.update(configHolder.getEntries());
            if (!item.hasJunk()) {
                hiddenItemIndexes.add(i);
            }
        }
        if (!hiddenItemIndexes.isEmpty()) {
            List<TrashCategory> visibleItems = new ArrayList<>(scanItems);
            // Removes from the highest index down so earlier indexes stay valid; hidden [1, 4]
            // removes position 4, then 1. intValue makes this remove by position, not by object.
            for (int i = hiddenItemIndexes.size() - 1; i >= 0; i--) {
                visibleItems.remove(hiddenItemIndexes.get(i).intValue());
            }
            // Every category empty means the no-trash view instead of a list.
            if (visibleItems.size() == 0) {
                BackgroundTask.post(() -> showNoTrashView());
            }
            expandableAdapter = new JunkListAdapter(this, visibleItems, groupInfos, groupExpanded, true, childSizes, checkedStates);
            expandableAdapter.setOnCheckListener(this);
            for (int i = 0; i < visibleItems.size(); i++) {
                // Row i now refers to visible position i, not the original category index.
                checkedStates[i] = new boolean[visibleItems.get(i).getChildren().size()];
                for (int j = 0; j < visibleItems.get(i).getChildren().size(); j++) {
                    checkedStates[i][j] = visibleItems.get(i).getChildren().get(j).isChecked();
                }
            }
        } else {
            expandableAdapter = new JunkListAdapter(this, scanItems, groupInfos, groupExpanded, true, childSizes, checkedStates);
            expandableAdapter.setOnCheckListener(this);
            for (int i = 0; i < scanItems.size(); i++) {
                checkedStates[i] = new boolean[scanItems.get(i).getChildren().size()];
                for (int j = 0; j < scanItems.get(i).getChildren().size(); j++) {
                    checkedStates[i][j] = scanItems.get(i).getChildren().get(j).isChecked();
                }
            }
        }
        // The total comes from the new adapter, so it covers only the visible categories.
        final String totalSizeStr = FormatUtil.formatSize(expandableAdapter.getTotalSize());
        BackgroundTask.post(() -> refreshTrashSize(totalSizeStr));
        BackgroundTask.postDelayed(() -> expandAllGroups(), 1500);
    }

    /**
     * Creates the six categories in the order onScanTypeFinish relies on, one GroupInfo each, all
     * expanded. checkedStates gets six empty rows that showScanResult fills later.
     */
    private void initScanItems() {
        groupInfos = new ArrayList<>();
        groupExpanded = new HashMap<>();
        scanManager = ScanManager.getInstance();
        scanItems.clear();
        scanItems.add(new AppMemTrashCategory());
        scanItems.add(new AppTrashCategory());
        scanItems.add(new MiscTrashCategory());
        scanItems.add(new ApkTrashCategory());
        scanItems.add(new LargeFileTrashCategory());
        scanItems.add(new AdTrashCategory());
        childSizes = new ArrayList<>();
        checkedStates = new boolean[scanItems.size()][];
        for (int i = 0; i < scanItems.size(); i++) {
            GroupInfo group = new GroupInfo();
            groupInfos.add(group);
            groupExpanded.put(i, true);
        }
    }

    @Override
    public void onScanStart() {
    }

    /**
     * Leads to showScanResult, whose scanStarted guard keeps a later handleScanFinished from
     * repeating the work.
     */
    @Override
    public void onScanStop() {
        showScanResult();
    }

    /**
     * Fields and the colour controller are updated right here, and only the text and counter work
     * is posted; the snapshot becomes currentScanItem for onScanProgress to use.
     */
    @Override
    public void onScanProgressUpdate(String path, int percent, long bytes) {
        this.scanProgressBytes = bytes;
        currentScanItem = new ScanProgressItem();
        currentScanItem.setLabel(path);
        currentScanItem.setPercent(percent);
        currentScanItem.setSize(bytes);
        BackgroundTask.post(() -> onScanProgress(path, bytes));
        colorController.update(bytes);
    }

    /**
     * Marks the group for a finished entry type and sets its size. The misc types add up, so
     * LOG_FILE 2 MB then TEMP_FILE 3 MB shows 5 MB on group 2. Types not listed only trigger the
     * refresh. The adapter is rebuilt in scanning mode and re-set after 1500 ms.
     */
    @Override
    public void onScanTypeFinish(ConfigEntries model, long sizeByte) {
        switch (model) {
            case APP_MEM:
                groupInfos.get(0).setScanned(true);
                groupInfos.get(0).setSize(sizeByte);
                break;
            case APP_TRASH_FILE:
                groupInfos.get(1).setScanned(true);
                groupInfos.get(1).setSize(sizeByte);
                break;
            case LOG_FILE:
            case TEMP_FILE:
            case THUMBNAIL:
            case EMPTY_FOLDER:
            case UNINSTALLED_APP:
                miscSize += sizeByte;
                groupInfos.get(2).setScanned(true);
                groupInfos.get(2).setSize(miscSize);
                break;
            case APK_FILE:
                groupInfos.get(3).setScanned(true);
                groupInfos.get(3).setSize(sizeByte);
                break;
        }
        // Copies the list only; the GroupInfo objects are shared with groupInfos.
        ArrayList<GroupInfo> infos = new ArrayList<>(groupInfos);
        expandableAdapter = new JunkListAdapter(this, scanItems, infos, groupExpanded, false, childSizes, checkedStates);
        expandableAdapter.setOnCheckListener(this);
        BackgroundTask.postDelayed(() -> refreshAdapter(), 1500);
    }

    /**
     * Zero checked bytes disables the button and shows a 0.0 count. Otherwise a pair ("1.5", "GB")
     * gives count 1.5 with unit GB. The clean_data format takes a float and a string.
     */
    @Override
    public void checkTrash() {
        checkedSize = expandableAdapter.getCheckedSize();
        Pair<String, String> sizePair;
        float tempCnt;
        String tempUnit;
        if (checkedSize == 0) {
            cleanButton.setEnabled(false);
            tempCnt = 0.0f;
            tempUnit = StringCipher.decode("");
        } else {
            cleanButton.setEnabled(true);
            sizePair = FormatUtil.formatSizePair(checkedSize);
            tempCnt = Float.parseFloat(sizePair.first);
            tempUnit = sizePair.second;
        }
        String btnText = String.format(getResources().getString(R.string.clean_data), tempCnt, tempUnit);
        cleanButton.setText(btnText);
    }

    /**
     * Disables the button and hides the list, falls back to checkedSize when the adapter reports
     * 0, and passes the checked items to scanTask.clean with this activity as listener. The
     * animation then runs on its own timeline.
     */
    private void startCleaning() {
        cleanButton.setEnabled(false);
        mainContent.setVisibility(View.GONE);
        trashSizeView = (TextView) cleanLayout.findViewById(R.id.trash_size);
        Typeface robotoFont = Typeface.createFromAsset(getAssets(), StringCipher.decode(""));
        trashSizeView.setTypeface(robotoFont);
        trashSize = expandableAdapter.getCheckedSize();
        if (trashSize == 0) {
            trashSize = checkedSize;
        }
        scanTask.clean(this, expandableAdapter.getCheckedItems());
        playCleanAnimation();
    }

    /**
     * Shows the unit, starts the colour gradient for the size, plays the clean animation at 0.7
     * speed and starts the number counter 1770 ms later.
     */
    private void playCleanAnimation() {
        final Pair<String, String> sizePair = FormatUtil.formatSizePair(trashSize);
        trashSizeView.setText(StringCipher.decode("") + sizePair.second);
        setGradientForSize(sizePair);
        LottieAnimationView cleanAnimationView = (LottieAnimationView) cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimationView.playAnimation();
        cleanAnimationView.setSpeed(0.7f);
        cleanAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                headerContainer.setVisibility(View.INVISIBLE);
            }
        });
        BackgroundTask.postDelayed(() -> startTrashAnimation(sizePair), 1770);
    }

    /**
     * Nulled after cancelling, so calling it again is harmless.
     */
    private void cancelColorAnimator() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
    }

    /**
     * Resolves colours through the application context.
     */
    private int getColorCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(BoostApplication.getInstance(), colorRes);
    }

    /**
     * A one-character text is parsed as an integer and has a suffix appended; any other length is
     * returned unchanged.
     */
    private String formatSingleDigit(String originText) {
        if (originText.length() == 1) {
            return Integer.parseInt(originText) + StringCipher.decode("");
        }
        return originText;
    }

    // Returns the unit matching the suffix of a formatted size string
    private String getUnit(String sizeVal) {
        StringCipher.decode("");
        // Suffixes are tested in order, the first match wins, and anything else falls to the last
        // return.
        if (sizeVal.endsWith(StringCipher.decode(""))) {
            return StringCipher.decode("");
        } else if (sizeVal.endsWith(StringCipher.decode(""))) {
            return StringCipher.decode("");
        } else if (sizeVal.endsWith(StringCipher.decode(""))) {
            return StringCipher.decode("");
        } else {
            return StringCipher.decode("");
        }
    }

    /**
     * Re-finds and shows the clean layer, even for a null pair. One unit gets four colour stops
     * starting at color_F43A19. A second unit is split by value: under 1 two stops, under 100
     * three, otherwise four, so 50 gives three. Other units get two stops. Every gradient ends at
     * color_07B856.
     */
    private void setGradientForSize(Pair<String, String> sizeVal) {
        cleanLayout = (ConstraintLayout) findViewById(R.id.clean_layout);
        cleanLayout.setVisibility(View.VISIBLE);
        if (sizeVal == null) {
            return;
        }
        if (StringCipher.decode("").equals(sizeVal.second)) {
            cleanLayout.setBackgroundColor(getColorCompat(R.color.color_F43A19));
            startColorGradient(getColorCompat(R.color.color_F43A19), getColorCompat(R.color.color_FC7734),
                    getColorCompat(R.color.color_FF9E30), getColorCompat(R.color.color_07B856));
        } else if (StringCipher.decode("").equals(sizeVal.second)) {
            float size = Float.parseFloat(sizeVal.first);
            if (size < 1.0f) {
                cleanLayout.setBackgroundColor(getColorCompat(R.color.color_FF9E30));
                startColorGradient(getColorCompat(R.color.color_FF9E30), getColorCompat(R.color.color_07B856));
            } else if (size < 100.0f) {
                cleanLayout.setBackgroundColor(getColorCompat(R.color.color_FC7734));
                startColorGradient(getColorCompat(R.color.color_FC7734), getColorCompat(R.color.color_FF9E30),
                        getColorCompat(R.color.color_07B856));
            } else {
                cleanLayout.setBackgroundColor(getColorCompat(R.color.color_F43A19));
                startColorGradient(getColorCompat(R.color.color_F43A19), getColorCompat(R.color.color_FC7734),
                        getColorCompat(R.color.color_FF9E30), getColorCompat(R.color.color_07B856));
            }
        } else {
            cleanLayout.setBackgroundColor(getColorCompat(R.color.color_FF9E30));
            startColorGradient(getColorCompat(R.color.color_FF9E30), getColorCompat(R.color.color_07B856));
        }
    }

    /**
     * ofArgb spreads the stops evenly over 3800 ms with linear timing, so four stops give three
     * segments of about 1267 ms each.
     */
    private void startColorGradient(int... colorArr) {
        colorAnimator = ValueAnimator.ofArgb(colorArr);
        colorAnimator.addUpdateListener(animation -> onColorAnimationUpdate(animation));
        colorAnimator.setDuration(3800);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Reached from handleScanFinished when nothing was found, and after the cleaning counter. An
     * empty cleaned text, or one equal to EMPTY_TRASH_SIZE, means no junk. The fragment goes into
     * cleanResultContainer, times are saved, and the cleaned text and pending size are reset for
     * the next visit.
     */
    private void showCleanResultPage() {
        recordStartTime();
        resultShown = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        }
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.pauseAnimation();
        }
        String cleanedText = settings.getCleanedSizeText();
        String subTitle = getResources().getString(R.string.clean_reesult_tip);
        boolean hasJunk;
        if (TextUtils.isEmpty(cleanedText) || EMPTY_TRASH_SIZE.equals(cleanedText)) {
            hasJunk = false;
            subTitle = getResources().getString(R.string.no_trash);
            cleanedText = "";
        } else {
            hasJunk = true;
        }
        cleanLayout.setVisibility(View.GONE);
        expandableList.setVisibility(View.GONE);
        findViewById(R.id.expandable_action_bar).setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        findViewById(R.id.cleanResultContainer).setVisibility(View.VISIBLE);
        String resultTitle = "";
        if (cleanedText.isEmpty()) {
            resultTitle = getString(R.string.no_trash);
        } else {
            resultTitle = getString(R.string.cleaned_str, cleanedText);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false,false,true,hasJunk, resultTitle, subTitle,StringCipher.decode(""));
        transaction.add(R.id.cleanResultContainer, resultFragment);
        // Allows the commit after state has been saved, which can happen because this runs from
        // delayed callbacks.
        transaction.commitAllowingStateLoss();
        long curTime = System.currentTimeMillis();
        settings.setLastCleanTime(curTime);
        settings.setLastToolTime(curTime);
        settings.setJunkCleaned(true);
        scannedBytes = 0l;
        // Reset so a later result page without a clean sees the empty marker.
        settings.setCleanedSizeText(EMPTY_TRASH_SIZE);
        settings.setPendingJunkSize(0);
    }

    /**
     * ClickGuard drops rapid repeats. The clean button finishes when it shows the ok text set by
     * showNoTrashView, and otherwise reports and starts cleaning.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.main_clean_button:
                if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                    finish();
                } else {
                    StatsReporter.reportEvent(StringCipher.decode(""));
                    Analytics.getInstance().logEvent(StringCipher.decode(""));
                    startCleaning();
                }
                break;
        }
    }

    /**
     * The result fragment gets first say. A running counter is cancelled, which takes its
     * cancelled branch. While scanning still animates, a confirm dialog appears instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (resultFragment != null && resultFragment.handleBackPress()) {
            return;
        }
        if (numberAnimator != null && numberAnimator.isRunning()) {
            numberAnimator.pause();
            numberAnimator.cancel();
        }
        if (scanAnimation.isAnimating()) {
            showCancelDialog(this, formatSingleDigit(getResources().getString(R.string.cancel_scanning)),
                    formatSingleDigit(getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            AdManager.getInstance().destroyAd(StringCipher.decode(""));
            if (resultShown) {
                Analytics.getInstance().logEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), TAG);
            }
            Intent intent = new Intent();
            intent.setAction(getPackageName() + StringCipher.decode(""));
            intent.setPackage(getPackageName());
            // Saved before the broadcast so receivers that read the pending junk size get this
            // value.
            settings.setPendingJunkSize(scannedBytes);
            sendBroadcast(intent);
        }
    }

    /**
     * Releases the adapter and stops the ripple and gradient animations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expandableAdapter != null) {
            expandableAdapter.release();
        }
        if (cleanButton!=null) {
            cleanButton.stopRipple();
        }
        cancelColorAnimator();
    }

    /**
     * Applies the forward slide transition to every activity started from here.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Applies the reverse slide transition whenever the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * After the settings screen, one permission is checked again: still denied closes the screen,
     * granted starts the scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, StringCipher.decode("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                setupExpandableList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the first result is checked. A denial with no rationale is recorded as permanent, so
     * the next visit goes to the settings dialog instead of the system request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupExpandableList();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringCipher.decode(""))) {
                    AppPrefs.getInstance().setStorageDeniedForever(true);
                }
                finish();
            }
        }
    }

    /**
     * Clean progress is not shown; the result page follows the animation timeline instead.
     */
    @Override
    public void onCleanStart() {

    }

    /**
     * Per-item clean progress is not used on this screen.
     */
    @Override
    public void onCleaned(int cur, long cleaned, ConfigEntries model) {

    }

    /**
     * The cleaned total is taken from trashSize rather than from this callback.
     */
    @Override
    public void onCleanFinish(long cleaned) {

    }

    /**
     * Moves the scan-finished handling onto the UI thread because it changes views.
     */
    @Override
    public void onScanFinish() {
        runOnUiThread(() -> handleScanFinished());
    }

    /**
     * The confirm button cancels the scan and closes the screen through cancelScanAndExit; the
     * cancel button has no listener attached.
     */
    public void showCancelDialog(Context context, String title, String message) {
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder();
        commonDialogBuilder.setContext(context);
        commonDialogBuilder.setTitle(title);
        commonDialogBuilder.setMessage(message);
        commonDialogBuilder.setCancelText(getResources().getString(R.string.common_cancel));
        commonDialogBuilder.setConfirmText(getResources().getString(R.string.app_clean_dialog_cancel));
        commonDialogBuilder.setOnConfirmListener(() -> cancelScanAndExit());
        commonDialogBuilder.setOnCancelListener(null);
        DialogCreator.create(commonDialogBuilder).show();
    }
}
