/*
 * Scans the device's images for groups of similar pictures, lists them by group, and deletes the
 * pictures the user checks. onCreate reads the intent, builds the views, then scans at once if
 * both permissions are held, or asks 200 ms later and routes to the app settings screen when a
 * denial was recorded as permanent. ImageScanner reports groups, progress and completion through
 * scanCallback, which fills the shared groups list that the adapter renders; onScanFinished then
 * picks between the list and the empty view. Deleting removes checked items from groups on the
 * main thread, then DeleteThread removes the files and media store entries and posts
 * MSG_DELETE_DONE to DeleteHandler, which reruns onScanFinished.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.similar.SimilarImgRenderAdView;
import com.app.booster.view.FLProgressBar;
import com.fl.ad.FLAdLoader;
import com.google.android.material.button.MaterialButton;
import com.shoveller.wxclean.view.SmoothCheckBox;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.AppCategoryUtil;
import app.core.AppDialogBuilder;
import app.core.AppPrefs;
import app.core.Analytics;
import app.core.CommonDialogBuilder;
import app.core.DialogCreator;
import app.core.ImageChangeEvent;
import app.core.ImageGroup;
import app.core.ImageGroupAdapter;
import app.core.SimilarImageItem;
import app.core.ImageScanner;
import app.core.Logger;
import app.core.RuntimePermissionHelper;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相似图片扫描 Activity
 */
public class SimilarImagefilterActivity extends SingleActivity {
    /**
     * Request code sent with the app settings intent in onOpenSettings; onActivityResult matches
     * it to recheck the permission when the user comes back.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 103;

    /** 请求存储权限 requestCode */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20003;

    /** 大图预览页的 requestCode */
    public static final int REQUEST_CODE_IMAGE_DETAIL = 100;
    /**
     * Value of Message.what that DeleteThread posts with the summed image sizes as obj;
     * DeleteHandler reacts to no other value.
     */
    private static final int MSG_DELETE_DONE = 963;
    /**
     * Intent extra key that readIntent uses to fill entrance.
     */
    public static final String ENTRANCE = StringCipher.decrypt("");
    public static final String FROM_NOTIFICATION = StringCipher.decrypt("");
    public static final String FROM_RESULT_CARD = StringCipher.decrypt("");

    private ImageScanner imageScanner;
    private List<SimilarImageItem> selectedImages;
    private DeleteThread deleteThread;
    /**
     * Both are only read in onConfirmDelete, where they go into the stats JSON; totalSize is sent
     * divided by 1024.
     */
    private int pendingCount = 0;
    private long totalSize = 0;
    private int fromType = 0;
    private String entrance;


    // UI 控件
    private DXLoadingInside loadingView;
    private ImageGroupAdapter adapter;
    private MaterialButton deleteButton;
    private AlertDialog cancelDialog;
    private FLProgressBar progressBar;
    private TextView imageCountText;
    private DXEmptyView emptyView;

    // 跳过全选弹窗标志
    public static boolean sSkipAllSelectDialog = false;

    // 扫描状态
    private static boolean isScanning = false;
    private long scanStartTime;

    private CompoundButton autoFilterSwitch;

    /**
     * The adapter renders this same list, so every change to it must be followed by
     * notifyDataSetChanged; new groups are inserted at index 0.
     */
    private final ArrayList<ImageGroup> groups = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so messages posted by
     * DeleteThread are handled on that thread and may touch views.
     */
    private final Handler handler = new DeleteHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_imagefilter);

        readIntent();
        // Assigned here so onDestroy's removeCallback has a scanner even when no scan ever starts;
        // startScan replaces it with a new one.
        imageScanner = new ImageScanner();
        initViews();

        //  检查权限
        RuntimePermissionHelper checker = RuntimePermissionHelper.getInstance(this);
        boolean hasReadPermission = checker.hasPermission(this, StringCipher.decrypt(""));
        boolean hasWritePermission = checker.hasPermission(this, StringCipher.decrypt(""));

        // The scan starts at once only when both permissions are held; otherwise checkPermissions
        // runs 200 ms later and requests just the missing ones.
        if (hasReadPermission && hasWritePermission) {
            // 已有权限，立即开始扫描
            startScan();
        } else {
            //  延迟200ms后再请求权限
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissions();
                }
            }, 200);
        }

        // Registers receiver so checks toggled on the detail screen flow back into groups;
        // onDestroy unregisters it.
        DetailSimilarImageActivity.addCallback(this, receiver, StringCipher.decrypt(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DetailSimilarImageActivity.removeCallback(this, receiver);
        // Detaches scanCallback so the scanner no longer holds a callback into this destroyed
        // activity's views.
        imageScanner.removeCallback(scanCallback);
        sSkipAllSelectDialog = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        StatsReporter.getInstance(BoostApplication.getInstance())
                .storeValue(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
    }

    /**
     * 从设置页返回后重新检查权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings round trip is handled here: one permission is rechecked, and still
        // denied finishes the activity while granted starts the scan.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            if (ContextCompat.checkSelfPermission(this,
                    StringCipher.decrypt("")) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                startScan();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 扫描中按返回键时弹出取消确认弹窗
     */
    @Override
    public void onBackPressed() {
        // During a scan the back key opens the confirm dialog instead, whose confirm button
        // cancels the scan and finishes.
        if (isScanning) {
            createCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 读取 Intent 参数
     */
    private void readIntent() {
        entrance = getIntent().getStringExtra(ENTRANCE);
        fromType = getIntent().getIntExtra(StringCipher.decrypt(""), -1);
        if (!TextUtils.isEmpty(entrance) && !entrance.equals(FROM_NOTIFICATION)) {
        }
    }

    /**
     * 创建扫描取消确认弹窗
     */
    private AlertDialog createCancelDialog() {
        // Built once and cached; not cancelable, so only its buttons close it, and onFinish
        // dismisses it if the scan ends while it is open.
        if (cancelDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder();
            builder.setContext(this);
            builder.setTitle(getResources().getString(R.string.cancel_scanning));
            builder.setMessage(getResources().getString(R.string.confirm_dialog_msg));
            builder.setConfirmText(getResources().getString(R.string.common_cancel));
            builder.setCancelText(getResources().getString(R.string.app_clean_dialog_cancel));
            builder.setOnConfirmListener(() -> {
                try {
                    cancelScan();
                } catch (Exception e) {
                    // cancelScan declares a checked exception that the listener lambda cannot
                    // throw, so it is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            });
            builder.setOnCancelListener(null);
            cancelDialog = DialogCreator.create(builder);
            cancelDialog.setCancelable(false);
        }
        return cancelDialog;
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // 允许
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                // 权限被永久拒绝时记录下来，下次引导去设置页
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        StringCipher.decrypt(""))) {
                    AppPrefs.getInstance().setStorageDeniedForever(true);
                }
                finish();
            }
        }
    }

    /**
     * 请求存储权限
     * 如果已有权限，直接开始扫描
     * 如果没有权限，弹出系统权限请求对话框
     * 如果权限被永久拒绝，显示设置页面提示
     */
    private void checkPermissions() {
        RuntimePermissionHelper checker = RuntimePermissionHelper.getInstance(this);
        String readPermission = StringCipher.decrypt("");
        String writePermission = StringCipher.decrypt("");
        // Holds only the missing permissions so the system dialog asks for those alone; an empty
        // list means both are held.
        List<String> permissionsNeeded = new ArrayList<>();
        if (!checker.hasPermission(this, readPermission)) {
            permissionsNeeded.add(readPermission);
        }
        if (!checker.hasPermission(this, writePermission)) {
            permissionsNeeded.add(writePermission);
        }

        if (permissionsNeeded.isEmpty()) {// 已有存储权限，直接开始扫描图片
            startScan();
        } else if (AppPrefs.getInstance().isStorageDeniedForever()) {
            // With a recorded permanent denial the dialog offers the settings screen or closes the
            // activity.
            DialogInterface.OnClickListener settingsListener = (dialog, which) -> onOpenSettings(dialog, which);
            DialogInterface.OnClickListener cancelListener = (dialog, which) -> onSettingsCancel(dialog, which);
            showPermissionDeniedDialog(R.string.access_storage_title,
                    getString(R.string.access_storage_go_setting_message),
                    R.string.to_setting, settingsListener, R.string.no_and_cancel, cancelListener);
        } else {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), REQUEST_CODE_STORAGE_PERMISSION);
        }
    }


    /***
     * 显示权限被拒绝后引导去设置页的弹窗
     */
    private void showPermissionDeniedDialog(@StringRes int titleId, String message,
                                            @StringRes int btnPos, DialogInterface.OnClickListener posListener,
                                            @StringRes int negId, DialogInterface.OnClickListener negListener) {
        // Not cancelable, so the user must pick a button; each listener either opens settings or
        // finishes the activity.
        new AppDialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(btnPos, posListener)
                .setNegativeButton(negId, negListener)
                .show();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // 设置状态栏颜色（Android 5.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = SimilarImagefilterActivity.this.getWindow();
            window.setStatusBarColor(SimilarImagefilterActivity.this.getResources().getColor(R.color.similar_pic_title_bar_color));
        }

        // 设置标题栏
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.boost_result_title);
        titleBar.setBackgroundColor(SimilarImagefilterActivity.this.getResources().getColor(R.color.similar_pic_title_bar_color));
        titleBar.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        TextView titleText = titleBar.findViewById(R.id.title_text);
        titleText.setText(R.string.similar_pictures);

        // 加载中动画布局
        loadingView = findViewById(R.id.loading);

        // 扫描进度条
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{96, 130, 230});
        progressBar.setProgress(0);

        // 设置加载提示文字
        loadingView.setLoadingText(R.string.common_loading);

        // 相似图片列表
        ListView similarListView = findViewById(R.id.similar_list);
        // Each checkbox toggle in the list recomputes whether the delete button is enabled.
        adapter = new ImageGroupAdapter(this, groups, new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean value) {
                updateDeleteState();
            }
        });

        // 底部删除按钮
        deleteButton = findViewById(R.id.bottom_button);

        // emptyView
        emptyView = findViewById(R.id.emptyView);
        emptyView.setTips(R.string.not_found_similar_image);

        // 图片总数显示
        imageCountText = findViewById(R.id.image_count);

        // 自动筛选开关
        autoFilterSwitch = findViewById(R.id.auto_filt_switch);
        // Checked before the listener is attached, so this initial state fires no selection; after
        // the scan the list items keep whatever checked state the scanner gave them.
        autoFilterSwitch.setChecked(true);
        autoFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On checks every item except each group's best one; off unchecks all; either way
                // the delete button state is recomputed.
                if (isChecked) {
                    selectAllImages();
                } else {
                    deselectAllImages();
                }
                updateDeleteState();
            }
        });

        similarListView.setAdapter(adapter);
        // Disabled until updateDeleteState finds a checked item with a non-zero size.
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(v -> onDeleteClick(v));

    }

    private void onOpenSettings(DialogInterface dialog, int which) {
        // The result returns to onActivityResult under REQUEST_CODE_PERMISSION_SETTING.
        startActivityForResult(AppCategoryUtil.getAppSettingsIntent(getPackageName()), REQUEST_CODE_PERMISSION_SETTING);
    }


    private void onSettingsCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * 取消扫描
     */
    private void cancelScan() throws Exception {
        // Detaches scanCallback before finishing so scan events stop reaching this activity's
        // views.
        imageScanner.removeCallback(scanCallback);
        finish();
    }

    /**
     * 返回按钮点击
     *
     * @param view 返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 删除按钮点击
     *
     * @param view 删除按钮
     */
    private void onDeleteClick(View view) {
        // 获取选中的图片列表
        selectedImages = getSelectedImages();
        showDeleteConfirm();

        Analytics.getInstance().logEvent(StringCipher.decrypt(""));
        StatsReporter.getInstance(BoostApplication.getInstance())
                .storeValue(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));

    }

    private void onConfirmDelete() throws Exception {

        // 统计点击
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringCipher.decrypt(""), autoFilterSwitch.isChecked());
            jsonObject.put(StringCipher.decrypt(""), pendingCount);
            jsonObject.put(StringCipher.decrypt(""), totalSize / 1024);

            StatsReporter.getInstance(BoostApplication.getInstance())
                    .postJson(StringCipher.decrypt(""),
                            jsonObject);
        } catch (JSONException e) {
            Logger.error(StringCipher.decrypt(""), StringCipher.decrypt(""), e);
        }

        // Turning the switch off afterwards fires its listener, which unchecks every remaining
        // item and disables the delete button; deleted items are already out of groups.
        deleteSelected();
        // 关闭自动筛选开关
        if (autoFilterSwitch.isChecked()) {
            autoFilterSwitch.setChecked(false);
        }

    }

    /**
     * 开始扫描相似图片
     */
    private void startScan() {
        // A new scanner on each start, so a scan started after settings or a permission grant does
        // not reuse the one made in onCreate; the callback is registered before start() is called.
        imageScanner = new ImageScanner();
        imageScanner.addCallback(scanCallback);
        imageScanner.start();
    }

    private final ImageScanner.ScanCallback scanCallback = new ImageScanner.ScanCallback() {
        @Override
        public void onGroupFound(ImageGroup group) {
            // Newest group goes first; the count text is recomputed over all groups on every find.
            groups.add(0, group);
            if (groups.size() <= 0) {
                deleteButton.setVisibility(View.GONE);
            } else {
                imageCountText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num), countImages())));
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int current, int total, String filePath) {
            // The first progress or max-progress event hides the loading animation.
            loadingView.setVisibility(View.GONE);
            progressBar.setProgress(current);
        }

        @Override
        public void onMaxProgress(int total) {
            loadingView.setVisibility(View.GONE);
            progressBar.setMaxProgress(total);
        }

        @Override
        public void onScanStart() {
            isScanning = true;
            scanStartTime = SystemClock.elapsedRealtime();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Clearing the flag first lets the back key work normally; onScanFinished rebuilds the
            // visible state before any open cancel dialog is dismissed.
            isScanning = false;
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            onScanFinished();
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
            loadingView.setVisibility(View.GONE);
            autoFilterSwitch.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 扫描完成回调
     */
    public void onScanFinished() {
        // Also called by DeleteHandler, so a delete that empties groups switches to the empty
        // view; when empty, unchecking the switch fires its listener, which finds nothing to
        // change and leaves the button disabled.
        boolean isEmpty = groups.isEmpty();
        if (isEmpty) {
            autoFilterSwitch.setChecked(false);
            autoFilterSwitch.setEnabled(false);
            loadEmptyAd();
            StatsReporter.getInstance(BoostApplication.getInstance())
                    .storeValue(StringCipher.decrypt(""),
                            StringCipher.decrypt(""));
        } else {
            StatsReporter.getInstance(BoostApplication.getInstance())
                    .storeValue(StringCipher.decrypt(""),
                            StringCipher.decrypt(""));
        }

        // 更新图片总数显示
        imageCountText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num), countImages())));

        // 根据结果显示/隐藏删除按钮和空视图
        if (isEmpty) {
            deleteButton.setVisibility(View.GONE);
            imageCountText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            imageCountText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // 更新删除按钮状态
        updateDeleteState();

    }

    /**
     * 获取选中的图片列表（供外部调用） 如果列表为空，返回空集合；避免返回null导致调用处空指针异常
     *
     * @return 选中的图片列表
     */
    public List<SimilarImageItem> getSelectedImages() {
        // Walks every group in order and collects checked items into a new list, which is empty
        // rather than null when nothing is checked.
        List<SimilarImageItem> selected = new ArrayList<>();
        for (ImageGroup group : groups) {
            for (SimilarImageItem item : group.getImages()) {
                if (item.isChecked()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * 执行删除操作
     */
    private void deleteSelected() {
        // Null until the first delete click sets it.
        if (selectedImages != null) {
            startDelete(selectedImages);
        }
    }

    private void startDelete(List<SimilarImageItem> list) {
        // 从数据移除选中图片
        if (list != null && groups != null) {
            // Each selected item is removed from every group with List.remove, and a group left
            // with fewer than 2 images is dropped through the iterator, avoiding a concurrent
            // modification error. Example: a group of 3 with 2 selected keeps 1 image and is
            // removed.
            Iterator<ImageGroup> iterator = groups.iterator();
            while (iterator.hasNext()) {
                ImageGroup group = iterator.next();
                for (SimilarImageItem item : list) {
                    group.getImages().remove(item);
                }
                // 如果分组内少于2张，则整组移除
                if (group.getImages().size() < 2) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
        // 启动后台删除线程
        deleteThread = new DeleteThread(list);
        deleteThread.start();
    }

    /**
     * Runs off the main thread: for each image it deletes the media store entry matched by id and,
     * when the file exists, the file itself, and adds getSize() to the total either way.
     */
    public class DeleteThread extends Thread {
        public List<SimilarImageItem> images;

        public DeleteThread(List<SimilarImageItem> list) {
            images = list;
        }

        @Override
        public void run() {
            long size = 0;
            for (int i = 0; i < images.size(); i++) {
                SimilarImageItem image = images.get(i);
                File file = new File(image.getPath());
                if (file.exists()) {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringCipher.decrypt("") + image.getId(), null);
                    file.delete();
                } else {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringCipher.decrypt("") + image.getId(), null);
                }

                size += image.getSize();
            }
            // The total is boxed into msg.obj and handed to the main thread; DeleteHandler does
            // not read it.
            handler.obtainMessage(MSG_DELETE_DONE, size).sendToTarget();
        }
    }

    public static class DeleteHandler extends Handler {
        /**
         * Weak so a pending message does not keep a destroyed activity alive; once it is
         * collected, messages are dropped.
         */
        private WeakReference<SimilarImagefilterActivity> activityRef;

        public DeleteHandler(SimilarImagefilterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SimilarImagefilterActivity activity = activityRef.get();
            if (activity == null)
                return;
            if (msg.what == MSG_DELETE_DONE) {
                // 删除完成，更新适配器并重新计算状态
                activity.adapter.notifyDataSetChanged();
                // Recomputes the count text, the empty view and the delete button for the groups
                // left after deletion.
                activity.onScanFinished();
            }
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras carry an ImageChangeEvent and a group key; the group is matched by key,
            // then its items by path, and the event's checked state is copied onto them.
            ImageChangeEvent changeEvent =
                    (ImageChangeEvent) intent.getSerializableExtra(StringCipher.decrypt(""));
            if (groups.isEmpty()) {
                return;
            }
            for (ImageGroup group : groups) {
                if (group.getKey().equals(intent.getStringExtra(StringCipher.decrypt("")))) {
                    for (SimilarImageItem imageItem : group.getImages()) {
                        if (changeEvent.getPath().equals(imageItem.getPath())) {
                            imageItem.setChecked(changeEvent.isChecked());
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            updateDeleteState();
        }
    };

    /**
     * 更新删除按钮状态
     */
    private void updateDeleteState() {
        // Sums getSize() over checked items and enables the button only for a positive sum.
        // Example: two checked images both reporting size 0 leave it disabled.
        long size = 0;
        if (groups != null && groups.size() > 0) {
            for (ImageGroup group : groups) {
                for (SimilarImageItem imageItem : group.getImages()) {
                    if (imageItem.isChecked()) {
                        size += imageItem.getSize();
                    }
                }
            }
        }
        if (size > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    private int countImages() {
        // Groups whose image list is null add nothing to the count.
        int count = 0;
        if (groups != null && groups.size() != 0) {
            for (ImageGroup group : groups) {
                if (group.getImages() != null) {
                    count += group.getImages().size();
                }
            }
        }
        return count;
    }

    /**
     * 全选所有图片
     */
    private void selectAllImages() {
        if (groups != null && groups.size() > 0) {
            for (ImageGroup group : groups) {
                for (SimilarImageItem item : group.getImages()) {
                    // The best item stays unchecked so each group keeps one picture. Example: a
                    // group of 4 with one best gets 3 checked.
                    item.setChecked(!item.isBest());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消全选所有图片
     */
    private void deselectAllImages() {
        if (groups != null && groups.size() > 0) {
            for (ImageGroup group : groups) {
                for (SimilarImageItem item : group.getImages()) {
                    item.setChecked(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadEmptyAd() {
        // Shown only from onScanFinished when no groups were found.
        loadAd(this, (AutoRefreshAdView) findViewById(R.id.ad_view_similar), StringCipher.decrypt(""),
                StringCipher.decrypt(""));
    }

    /**
     * 加载广告
     *
     * @param activity    宿主 Activity
     * @param container   广告容器
     * @param tagId       广告位ID
     * @param scene       场景标识
     */
    private void loadAd(final Activity activity, final ViewGroup container, final String tagId, String scene) {
        // Without a container no ad loads; otherwise the loader is built after the container's
        // layout pass, at full screen width.
        if (container == null) {
            return;
        }
        ViewUtils.runAfterLayout(container, new Runnable() {
            @Override
            public void run() {
                // 创建广告加载器
                FLAdLoader adLoader = new FLAdLoader.Builder(activity)
                        .setExpressWidth(ScreenUtils.getScreenWidth())  // 广告宽度
                        .setSlotId(tagId)             // 广告位ID
                        .setScene(scene)  // 场景标识
                        .build();

                // 设置广告回调
                adLoader.setCallback(new AdCallback() {
                    @Override
                    public void onLoadFailed(AdError error) {
                        super.onLoadFailed(error);
                        // Both load and show failures hide the container so no empty ad area stays
                        // on screen.
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShowFailed(AdError error) {
                        super.onShowFailed(error);
                        container.setVisibility(View.GONE);
                    }
                });

                // 加载并展示广告
                adLoader.showAutoRefresh(activity, container,
                        () -> new AdRenderView(new SimilarImgRenderAdView(activity)), PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
            }
        });
    }

    // 删除确认弹窗
    private void showDeleteConfirm() {
        // A new dialog on every click; the confirm listener rethrows onConfirmDelete's checked
        // exceptions unchecked.
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.setContext(this);
        builder.setTitle(
                getResources().getString(R.string.app_clean_dialog_title_confirm));
        builder.setMessage(Html.fromHtml(
                getString(R.string.duplicate_image_delete_confirm, selectedImages.size())));
        builder.setConfirmText(getResources().getString(
                R.string.app_clean_dialog_delete));
        builder.setCancelText(getResources().getString(R.string.cancel));
        builder.setOnConfirmListener(() -> {
            try {
                onConfirmDelete();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        builder.setOnCancelListener(null);
        AlertDialog deleteDialog = DialogCreator.create(builder);
        deleteDialog.show();
    }
}
