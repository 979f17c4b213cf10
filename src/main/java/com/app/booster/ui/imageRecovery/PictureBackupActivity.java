/*
 * Scans external storage for image files on a background thread, lists them in a recycler view,
 * and lets the user pick some to pass to the recovery screen. onCreate builds the views and either
 * scans at once or asks for storage permission after a short delay; the permission result and the
 * return from app settings both lead back to scanDefaultFolder. startScan first counts the entries
 * two levels under each top-level folder on an I/O thread to size the progress bar, then a
 * Flowable on a single thread walks the tree, appending decodable images to the shared static
 * mDataList and emitting progress counts, with -1 marking a finished directory. The static
 * scanStatus flag gates the recursion, so finish, which disposes the subscription and clears the
 * list, also stops a running walk. Broadcasts from the preview and recovery screens update check
 * states in the list.
 */
package com.app.booster.ui.imageRecovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.view.FLProgressBar;
import com.google.android.material.button.MaterialButton;

import app.core.AdManager;
import app.core.AppCategoryUtil;
import app.core.AppDialogBuilder;
import app.core.AppPrefs;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.ImageAdapter;
import app.core.ImageChangeEvent;
import app.core.ImageItem;
import app.core.RuntimePermissionHelper;
import app.core.SpaceItemDecoration;
import app.core.StringDecoder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PictureBackupActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnItemCheckedListener {
    /**
     * Request code for the app-details settings screen; onActivityResult checks the permission
     * again when it matches.
     */
    private static final int SETTINGS_REQUEST_CODE = 102;
    /**
     * Request code matched in onRequestPermissionsResult to handle the runtime permission answer.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 20002;
    public static final String REPORT_TAG = StringDecoder.decode("");
    public static final String REPORT_NATIVE_TAG = StringDecoder.decode("");
    public static final String IMAGE_PREVIEW_ACTION = StringDecoder.decode("");
    public static final String IMAGE_RECOVERY_ACTION = StringDecoder.decode("");
    /**
     * Set in onCreate to a folder named after the app directly under external storage; both the
     * pre-count in startScan and the recursive walk skip this folder.
     */
    public static String restoreFolderPath;
    private ImageView backButton;
    private MaterialButton backUpButton;
    private ConstraintLayout contentLayout;
    private ConstraintLayout emptyLayout;
    /**
     * Root of every scan; scanDirectory also strips this prefix from each path to work out how
     * deep an entry is.
     */
    private final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Compared in isImageFile against the tail of a file name, starting at the last match of the
     * separator and including it, so each entry must carry that leading character; the match is
     * exact and case-sensitive.
     */
    private final List<String> excludedSuffixes = Arrays.asList(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""));
    private ImageAdapter imageAdapter;
    /**
     * Static and synchronized because the scan thread appends to it while the main thread reads
     * it; main-thread code copies it before iterating or submitting it, and the receiver indexes
     * into it by adapter position.
     */
    public static final List<ImageItem> mDataList = Collections.synchronizedList(new ArrayList<>());
    private String launchSource;
    private TextView topEmptyText;
    private TextView topTipText;
    private TextView reScanText;
    private FLProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * True while a scan runs; scanDirectory checks it before every entry, so clearing it ends the
     * walk early. Being static, it is shared beyond this instance.
     */
    public static final AtomicBoolean scanStatus = new AtomicBoolean(false);
    /**
     * Current scan subscription, kept so a new scan or finish can dispose it first.
     */
    private Disposable scanDisposable;
    /**
     * Handles two actions: one carries an ImageChangeEvent whose check state is copied into
     * mDataList at its position, the other carries only a position whose row is redrawn.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, StringDecoder.decode(""))) {
                ImageChangeEvent changeEvent = (ImageChangeEvent) intent.getSerializableExtra(StringDecoder.decode(""));
                // After the list has been cleared there is nothing to update, so the event is
                // dropped instead of indexing an empty list.
                if (mDataList.isEmpty()) {
                    return;
                }
                // The event is also passed as the payload so the adapter can rebind just the
                // changed part of the row.
                mDataList.get(changeEvent.position).setChecked(changeEvent.isChecked());
                imageAdapter.notifyItemChanged(changeEvent.position, changeEvent);
            } else if (TextUtils.equals(action, StringDecoder.decode(""))) {
                if (isFinishing()) {
                    return;
                }
                // -1 is the default when the extra is absent, in which case no row is redrawn.
                int position = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (position != -1) {
                    imageAdapter.notifyItemChanged(position);
                }
            }
        }
    };
    private RelativeLayout titleLayout;
    private TextView titleText;
    /**
     * Incremented once for each depth-three entry seen by scanDirectory; its running value is
     * emitted as the progress bar position.
     */
    public AtomicInteger scannedFileCount = new AtomicInteger(0);

    /**
     * Static entry point used by the delayed runnable posted in onCreate.
     */
    public static void requestPermissionsFor(PictureBackupActivity activity) {
        activity.requestStoragePermissions();
    }

    /**
     * Collects only the permissions still missing. With none missing it scans; if the guide flag
     * is unset it shows the system prompt; once the flag is set after a permanent denial, it
     * offers a dialog that leads to app settings or closes the page.
     */
    private void requestStoragePermissions() {
        RuntimePermissionHelper permissionChecker = RuntimePermissionHelper.getInstance(this);
        String readStoragePermission = StringDecoder.decode("");
        String writeStoragePermission = StringDecoder.decode("");
        List<String> listOfPermissions = new ArrayList<>();
        if (!permissionChecker.hasPermission(this, readStoragePermission)) {
            listOfPermissions.add(readStoragePermission);
        }
        if (!permissionChecker.hasPermission(this, writeStoragePermission)) {
            listOfPermissions.add(writeStoragePermission);
        }
        if (listOfPermissions.isEmpty()) {
            scanDefaultFolder();
        } else if (!AppPrefs.getInstance().isRecoveryGuideShown()) {
            ActivityCompat.requestPermissions(this, listOfPermissions.toArray(new String[0]), STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            showConfirmDialog(R.string.access_storage_title, getString(R.string.access_storage_go_setting_message), R.string.to_setting, (dialog, which) -> openAppSettings(dialog, which), R.string.no_and_cancel, (dialog, which) -> exitPage(dialog, which));
        }
    }

    /**
     * listFiles returns null for an unreadable path, so a null or empty root shows the empty
     * layout instead of starting a scan.
     */
    private void scanDefaultFolder() {
        File rootDirectory = new File(externalStoragePath);
        if (rootDirectory.listFiles() == null || rootDirectory.listFiles().length == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            startScan(rootDirectory);
        }
    }

    /**
     * Relies on onCreate having read launchSource first, since the adapter is built with it. The
     * receivers registered here are unregistered in releaseResources.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.boost_result_title);
        backButton = findViewById(R.id.back_btn);
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recyclerview);

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{96, 130, 230});
        progressBar.setProgress(0);
        contentLayout = findViewById(R.id.content_layout);
        topTipText = findViewById(R.id.top_tip_text);
        topEmptyText = findViewById(R.id.top_empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        reScanText = findViewById(R.id.re_scan_pic);
        imageAdapter = new ImageAdapter(launchSource);
        imageAdapter.setOnItemCheckedListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setAdapter(imageAdapter);
        backUpButton = findViewById(R.id.back_up_pic);
        backUpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reScanText.setOnClickListener(this);
        titleText.setText(R.string.home_main_function_image_recovery);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        loadNativeAd();
        DetailSimilarImageActivity.addCallback(this, scanReceiver, IMAGE_PREVIEW_ACTION);
        ImageRecoveryActivity.addCallback(this, scanReceiver, IMAGE_RECOVERY_ACTION);
        // The selected set from the adapter drives the tip text, the backup button and the
        // clear-selection link through updateSelectionUi.
        imageAdapter.getSelectedLiveData().observe(this, this::updateSelectionUi);
    }

    /**
     * Names with no separator match return true, so files without an extension still reach the
     * header decode in scanDirectory, which is the stricter filter. For a match at index 3 the
     * suffix is the substring from index 3 to the end.
     */
    private boolean isImageFile(String fileName) {
        int position = fileName.lastIndexOf(StringDecoder.decode(""));
        if (position == -1) {
            return true;
        }
        String suffix = fileName.substring(position);
        return !excludedSuffixes.contains(suffix);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = AppCategoryUtil.getAppDetailsIntent(getPackageName());
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    private void exitPage(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Clearing the selection also fires the LiveData observer; the tip text here depends on
     * whether a scan is still running.
     */
    private void onCancelScanClicked(View view) {
        imageAdapter.clearSelection();
        backUpButton.setEnabled(false);
        topEmptyText.setVisibility(View.GONE);
        topTipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
    }

    /**
     * Shows the clear-selection link only while at least one item is selected.
     */
    public void cleatSelected(int num) {
        if (num > 0) {
            topEmptyText.setVisibility(View.VISIBLE);
            topEmptyText.setOnClickListener(this::onCancelScanClicked);
        } else {
            topEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only one permission is checked on return from settings: denied closes the page, granted
        // starts a scan.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                scanDefaultFolder();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // While a scan runs, back asks for confirmation; the dialog's confirm action calls finish.
        if (scanStatus.get()) {
            createCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The toolbar back button goes through onBackPressed so it gets the same confirmation
        // while scanning.
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.back_up_pic) {
            // Opens the recovery screen with a fixed extra value and the launch source; the
            // selection itself is reached there through the static list and adapter accessor.
            Intent intent = new Intent(this, ImageRecoveryActivity.class);
            intent.putExtra(StringDecoder.decode(""), 100);
            intent.putExtra(StringDecoder.decode(""), launchSource);
            startActivity(intent);
        } else if (id == R.id.re_scan_pic) {
            // A rescan clears the list and restarts the whole walk from the storage root.
            scanDefaultFolder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        // Must be set before any scan, since both scan passes compare paths against it.
        restoreFolderPath = externalStoragePath + File.separator + getString(R.string.app_name);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        launchSource = getIntent().getStringExtra(StringDecoder.decode(""));
        initViews();
        RuntimePermissionHelper permissionChecker = RuntimePermissionHelper.getInstance(this);
        // With both permissions granted it scans immediately; otherwise the request is posted to
        // run 200 ms later on the main looper.
        if (permissionChecker.hasPermission(this, StringDecoder.decode("")) &&
                permissionChecker.hasPermission(this, StringDecoder.decode(""))) {
            scanDefaultFolder();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermissionsFor(PictureBackupActivity.this);
                }
            }, 200);
        }

        if (BoostApplication.shouldUseOrganConfig()) {
            // 判断是否需要显示TIP
            if (TextUtils.equals(StringDecoder.decode(""), StringDecoder.decode(""))) {
                showTipsDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked, so a request for both permissions is judged
            // by the first one listed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanDefaultFolder();
            } else {
                // When the system will no longer show a rationale, the guide flag is stored so the
                // next visit shows the settings dialog instead of the system prompt.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
                    AppPrefs.getInstance().setRecoveryGuideShown(true);
                }
                finish();
            }
        }
    }

    /**
     * Runs on the main thread when the scan completes: clears scanStatus, rebinds every row with
     * payload 0, then shows either the empty layout or a tip with the number of checked items.
     */
    private void showScanResult() {
        scanStatus.set(false);
        imageAdapter.notifyItemRangeChanged(0, mDataList.size(), 0);
        progressBar.setVisibility(View.GONE);
        if (mDataList.isEmpty()) {
            titleText.setText(getString(R.string.title_image_backup_empty));
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            int count = 0;
            // Iterates a copy so the synchronized list is not walked while other code may change
            // it.
            for (ImageItem imageItem : new ArrayList<>(mDataList)) {
                if (imageItem.isChecked()) {
                    count++;
                }
            }
            topTipText.setText(count > 0 ? getString(R.string.top_tip_count_text, Integer.toString(count)) : getString(R.string.top_tip_text));
        }
    }

    /**
     * An ad is requested only when shouldUseOrganConfig is false.
     */
    private void loadNativeAd() {
        if (!BoostApplication.shouldUseOrganConfig()) {
            AdManager.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), new AutoRefreshAdView(this), REPORT_NATIVE_TAG, true);
        }
    }

    /**
     * Receives the adapter's selected set; zero selected disables the backup button and resets the
     * tip text.
     */
    private void updateSelectionUi(HashSet selectedItems) {
        int selectedCount = selectedItems.size();
        if (selectedCount == 0) {
            topTipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
            backUpButton.setEnabled(false);
        } else {
            topTipText.setText(getString(R.string.top_tip_count_text, Integer.toString(selectedCount)));
            backUpButton.setEnabled(true);
        }
        cleatSelected(selectedCount);
    }

    /**
     * -1 is the sentinel sent by onFinished and refreshes the title count and list with a copy;
     * any other value is a progress position. Since onFinished fires at the end of each non-empty
     * directory, the list refreshes many times during one scan.
     */
    private void onScanProgress(Integer progress) throws Exception {
        // Values still queued after finish are ignored so no views are touched on a closing page.
        if (isFinishing()) {
            return;
        }
        if (progress == -1) {
            titleText.setText(getString(R.string.title_image_backup, mDataList.size()));
            imageAdapter.submitList(new ArrayList<>(mDataList));
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Skipped when finishing, since releaseResources has already cleared the list and flag.
     */
    private void onScanComplete() throws Exception {
        if (isFinishing()) {
            return;
        }
        showScanResult();
    }

    /**
     * Runs on the main thread after observeOn, so it may touch the progress bar: sets the maximum
     * from the pre-count, then returns the walk as a Flowable on Schedulers.single. LATEST keeps
     * only the newest undelivered value when the consumer lags.
     */
    private Flowable<Integer> prepareScanProgress(File rootDir, Pair<File, Integer> pair) throws Exception {
        progressBar.setMaxProgress(pair.second);
        progressBar.setVisibility(View.VISIBLE);
        return Flowable.<Integer>create(emitter -> scanInBackground(rootDir, emitter),
                BackpressureStrategy.LATEST).subscribeOn(Schedulers.single());
    }

    /**
     * Bridges ScanListener callbacks to the emitter and completes after the walk returns, which
     * triggers doOnComplete. If already cancelled or given null it returns without completing.
     */
    private void scanInBackground(File file, FlowableEmitter<Integer> emitter) throws Exception {
        if (emitter.isCancelled() || file == null) {
            return;
        }
        scanDirectory(file, new ScanListener() {
            @Override
            public void onProgress(int progress) {
                emitter.onNext(progress);
            }

            @Override
            public void onFinished() {
                emitter.onNext(-1);
            }
        });
        emitter.onComplete();
    }

    /**
     * Depth-first recursion; an unreadable or empty directory returns before the loop, so it emits
     * no onFinished.
     */
    private void scanDirectory(File directory, ScanListener listener) {
        if (!scanStatus.get()) {
            return;
        }
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (!scanStatus.get()) {
                return;
            }
            if (file == null) {
                continue;
            }
            // Depth is the number of non-empty path segments after removing the storage root.
            // Example: root/DCIM/Camera/a.jpg becomes /DCIM/Camera/a.jpg, split into "", DCIM,
            // Camera, a.jpg, giving depth 3.
            String[] pathParts = file.getAbsolutePath().replaceAll(externalStoragePath, "").split(File.separator);
            int depth = 0;
            for (String part : pathParts) {
                if (!TextUtils.isEmpty(part)) {
                    depth++;
                }
            }
            // Entries three levels below the storage root advance the progress
            if (depth == 3) {
                if (listener != null) {
                    // The pre-count in startScan counts the same depth-three entries, so the bar
                    // fills as they are visited.
                    listener.onProgress(scannedFileCount.incrementAndGet());
                }
            }
            if (file.isDirectory()) {
                // Does not descend into the restore folder, so its files are not listed as scan
                // results.
                if (!TextUtils.equals(file.getPath(), restoreFolderPath)) {
                    scanDirectory(file, listener);
                }
            } else {
                // The bounds-only decode reads just the image header; a width or height of -1
                // means the file could not be decoded and it is skipped.
                if (isImageFile(file.getPath()) && new File(file.getAbsolutePath()).exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    if (options.outWidth == -1 || options.outHeight == -1) {
                        continue;
                    }
                    // Every found image starts unchecked, with size, modification time and
                    // dimensions taken from the file and header.
                    mDataList.add(new ImageItem(file.getName(), file.getAbsolutePath(), file.length(), file.lastModified(), false, options.outWidth, options.outHeight));
                }
            }
        }
        // Called at the end of each directory's loop, so the -1 sentinel is emitted once per
        // non-empty directory, not just once per scan.
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Not cancelable, so the user must choose one of the two buttons.
     */
    private void showConfirmDialog(@StringRes int titleId, String messageTxt, @StringRes int positiveId, DialogInterface.OnClickListener positiveListener, @StringRes int negativeId, DialogInterface.OnClickListener negativeListener) {
        new AppDialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleId)
                .setMessage(messageTxt)
                .setPositiveButton(positiveId, positiveListener)
                .setNegativeButton(negativeId, negativeListener)
                .show();
    }

    /**
     * The walk checks scanStatus, not the emitter, so clearing the flag is what stops a recursion
     * already in progress; then the shared list is emptied and the receiver and observers are
     * detached.
     */
    private void releaseResources() {
        cancelPendingScan();
        scanStatus.set(false);
        mDataList.clear();
        unregisterReceiver(scanReceiver);
        imageAdapter.getSelectedLiveData().removeObservers(this);
    }

    /**
     * Confirm calls finish, which stops the scan; the cancel button has no listener and only
     * dismisses the dialog.
     */
    private AlertDialog createCancelDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.cancel_scanning));
        builder.setMessage(getResources().getString(R.string.cancel_image_recovery_tip));
        builder.setConfirmText(getResources().getString(R.string.common_cancel));
        builder.setCancelText(getResources().getString(R.string.app_clean_dialog_cancel));
        builder.setOnConfirmListener(this::finish);
        builder.setOnCancelListener(null);
        return DialogCreator.create(builder);
    }

    private void cancelPendingScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * Sets scanStatus before disposing any previous scan and clearing the list, so the new walk is
     * allowed to run.
     */
    private void startScan(File selectedFile) {
        scanStatus.set(true);
        mDataList.clear();
        contentLayout.setVisibility(View.VISIBLE);
        topTipText.setText(getString(R.string.image_scanning));
        emptyLayout.setVisibility(View.GONE);
        cancelPendingScan();
        // Counts on an I/O thread, moves to the main thread for prepareScanProgress, runs the walk
        // on the single thread, and delivers progress and completion on the main thread.
        scanDisposable = Flowable.fromCallable(() -> {
            // Counts entries two levels below each top-level folder to size the progress bar
            File[] files = selectedFile.listFiles();
            int totalImages = 0;
            if (files != null) {
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    // The restore folder is left out here too, matching the walk.
                    if (TextUtils.equals(file.getAbsolutePath(), restoreFolderPath)) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        File[] children = file.listFiles();
                        if (children == null) {
                            continue;
                        }
                        for (File child : children) {
                            // Only directory children contribute, and every entry inside them
                            // counts, whether file or folder.
                            if (child.isDirectory()) {
                                File[] grandchildren = child.listFiles();
                                totalImages += grandchildren == null ? 0 : grandchildren.length;
                            }
                        }
                    }
                }
            }
            // Example: a top-level folder A with subfolder B holding 5 entries and a file A/c.jpg
            // gives a total of 5.
            return Pair.create(selectedFile, totalImages);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(pair -> prepareScanProgress(selectedFile, pair))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onScanComplete)
                .subscribe(this::onScanProgress, Functions.emptyConsumer());
    }

    /**
     * Static accessor for another screen to reach this instance's adapter.
     */
    public static ImageAdapter getAdapter(PictureBackupActivity activity) {
        return activity.imageAdapter;
    }

    @Override
    public void onItemChecked(boolean isSelected) {

    }

    /**
     * Shows an informational dialog with a single confirm button.
     */
    public void showTipsDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setMessage(getResources().getString(R.string.pic_backup_tips));
        builder.setConfirmText(getResources().getString(R.string.know));
        DialogCreator.create(builder).show();
    }

    /**
     * onProgress receives the running depth-three count; onFinished is called at the end of each
     * non-empty directory walked.
     */
    public interface ScanListener {
        void onProgress(int progress);

        void onFinished();
    }
}
