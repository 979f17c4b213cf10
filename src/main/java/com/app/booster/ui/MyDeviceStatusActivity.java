/*
 * Builds a device report screen. onCreate reads an entry type from the intent and calls initViews,
 * which fills each section once, in a fixed order, from DeviceStatusInfo, Build, ScreenUtils and
 * CameraUtils. The usage bars share one rule: a percentage below 50 gets the cpu_usage drawable,
 * and 50 or more gets memory_usage. The storageSizes field links showStorageUsage, which fills it,
 * to getStorageParams, which reads it, so their call order matters. Rows whose data is unavailable
 * are hidden rather than left blank.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import app.core.AppScanner;
import app.core.BitmapUtils;
import app.core.CameraUtils;
import app.core.DebugFlags;
import app.core.FormatUtil;
import app.core.ScreenUtils;
import app.core.StringDecoder;
import app.core.SystemInfo;
import app.core.DeviceStatusInfo;

import java.util.Map;

public class MyDeviceStatusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MyDeviceStatusActivity.class.getSimpleName();

    /**
     * Intent extra key for the integer entry type read in onCreate. It is public, so callers can
     * put the value under the same key.
     */
    public static final String ADKEY = StringDecoder.decode("");
    /**
     * Set only by showStorageUsage and null until then. This class uses index 0 as the total,
     * index 1 as the free amount and index 2 as the used amount.
     */
    private long[] storageSizes;
    /**
     * Stays 0 when there is no intent or the intent lacks the ADKEY extra.
     */
    private int entryType = 0;

    /**
     * Returns 0 unless the first resource lookup finds an identifier. If it does, the method
     * resolves a second identifier and returns that dimension in pixels. showScreenInfo adds this
     * to the screen height.
     */
    public static int getNavigationHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId != 0) {
            resourceId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            Log.d(TAG, StringDecoder.decode("") + resourceId);
            Log.d(TAG, StringDecoder.decode("") + context.getResources().getDimensionPixelSize(resourceId));
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void updateCpuUsage() {
        ProgressBar pb = findViewById(R.id.cpu_progress);
        TextView tv = findViewById(R.id.cpu_usage);
        float cpuRatio = SystemInfo.getInstance().getRandomRatio();
        // Truncates to a whole percentage. For example, 0.427 × 100 = 42.7 becomes 42, which is
        // below 50 and gets cpu_usage; a ratio of 0.5 gives 50 and gets memory_usage.
        int progress = (int) (cpuRatio * 100);
        if (progress < 50) {
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        pb.setProgress(progress);
        tv.setText(progress + StringDecoder.decode(""));
    }

    /**
     * Fills model, core count and frequency from DeviceStatusInfo. The hardware row is shown only
     * when its map entry is present and non-empty, because TextUtils.isEmpty treats a missing
     * (null) value as empty.
     */
    private void showCpuInfo() {
        LinearLayout hardwareLayout = findViewById(R.id.cpu_hardware_layout);
        TextView hardware = findViewById(R.id.cpu_hardware);
        TextView model = findViewById(R.id.cpu_model);
        TextView cores = findViewById(R.id.cpu_cores);
        TextView frequency = findViewById(R.id.cpu_frequency);
        Log.d(TAG, StringDecoder.decode("")+ DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuInfo() + StringDecoder.decode("")+ DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuInfoFirstLine() + StringDecoder.decode("")+ DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuFrequency() + StringDecoder.decode("")+ DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuAbi());
        Map<String, String> cpuInfo = DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuInfo();
        model.setText(cpuInfo.get(StringDecoder.decode("")));
        cores.setText(cpuInfo.get(StringDecoder.decode("")) + StringDecoder.decode(""));

        if (DebugFlags.ENABLED) {
            Log.d(TAG, StringDecoder.decode("") + cpuInfo.get(StringDecoder.decode("")));
        }

        if (!TextUtils.isEmpty(cpuInfo.get(StringDecoder.decode("")))) {
            hardware.setText(cpuInfo.get(StringDecoder.decode("")));
        } else {
            hardwareLayout.setVisibility(View.GONE);
        }

        frequency.setText(DeviceStatusInfo.getInstance(BoostApplication.getInstance()).readCpuFrequency());
    }

    /**
     * Each integer division truncates. 3,221,225,472 bytes → 3,145,728 → 3072 MB, while 1,572,863
     * bytes → 1535 → 1 MB.
     */
    private long bytesToMb(long bytes) {
        return bytes / 1024 / 1024;
    }

    /**
     * Fills model, Android release and firmware from Build and always hides the IMEI row. It then
     * shows root state and queries camera data only when the permission check passes; otherwise
     * both camera rows are hidden.
     */
    private void showDeviceInfo() {
        TextView phoneBrand = findViewById(R.id.phone_brand);
        TextView androidVersion = findViewById(R.id.android_version);
        TextView rootState = findViewById(R.id.root_state);
        TextView firmware = findViewById(R.id.firmware);
        String phoneModel = Build.MODEL;
        String brand = Build.MANUFACTURER;
        String version = Build.VERSION.RELEASE;
        String firm = Build.DISPLAY;
        boolean debug = DebugFlags.ENABLED;

        androidVersion.setText(StringDecoder.decode("") + version);
        // Uppercased manufacturer, a space, then the model. For example, "acme" and "X1" give
        // "ACME X1".
        phoneBrand.setText(brand.toUpperCase() + " " + phoneModel);
        firmware.setText(firm);

        LinearLayout imeiLayout = findViewById(R.id.imei_layout);
        imeiLayout.setVisibility(View.GONE);

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).isRooted()) {
            rootState.setText(getString(R.string.rooted));
        } else {
            rootState.setText(getString(R.string.not_rooted));
        }

        // getCameraPixels can still hide either row itself. This branch only decides whether
        // cameras are queried at all.
        if(ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED){
            getCameraPixels();
        } else {
            View backCameraLayout = findViewById(R.id.back_camera_layout);
            View frontCameraLayout = findViewById(R.id.front_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used memory is total minus available, formatted into the ram_usage mask as used then total.
     * The bar comes separately from getMemoryUsageRatio, not from these two numbers.
     */
    private void showRamUsage() {
        ProgressBar pb = findViewById(R.id.ram_progress);
        TextView tv = findViewById(R.id.ram_usage);
        String mask = getString(R.string.ram_usage);
        long totalM =
                DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getTotalMemory();
        long usedM =
                totalM - DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getAvailableMemory();
        String total = FormatUtil.formatSize(totalM);
        String text = String.format(mask, FormatUtil.formatSize(usedM), total);
        float ratio =
                DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getMemoryUsageRatio();
        // For example, a ratio of 0.634 gives 63, drawn with memory_usage.
        int progress = (int) (ratio * 100);
        tv.setText(text);
        if (progress < 50) {
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        pb.setProgress(progress);
    }

    /**
     * When external storage is not in the expected state, the whole storage row is hidden and
     * storageSizes stays null. getStorageParams checks for that null.
     */
    private void showStorageUsage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(StringDecoder.decode(""))) {
            storageSizes = DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getStorageBytes();
            ProgressBar pb = findViewById(R.id.storage_progress);
            TextView tv = findViewById(R.id.storage_usage);
            String textMask = getString(R.string.storage_usage);
            String text = String.format(textMask, FormatUtil.formatSize(storageSizes[2]), FormatUtil.formatSize(storageSizes[0]));
            // The float cast comes first because long division would give 0 whenever used is below
            // total. For example, 48 GB used of 64 GB gives 0.75 and a progress of 75.
            float ratio = (float) storageSizes[2] / storageSizes[0];
            tv.setText(text);
            int progress = (int) (ratio * 100);
            if (progress < 50) {
                pb.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                pb.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            pb.setProgress(progress);
            if (DebugFlags.ENABLED) {
                Log.d(TAG, StringDecoder.decode("") + storageSizes[0] + StringDecoder.decode("") + storageSizes[1] + StringDecoder.decode("") + storageSizes[2]);
            }
        } else {
            RelativeLayout storageLayout = findViewById(R.id.storage_layout);
            storageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Height includes the navigation bar from getNavigationHeight, for example 2160 + 126 = 2286.
     * Width and density come straight from ScreenUtils.
     */
    private void showScreenInfo() {
        TextView screenSize = findViewById(R.id.screen_resolution);
        TextView dpi = findViewById(R.id.screen_density);
        String screenSizeMask = getString(R.string.screen_resolution_data);
        int screenHeight = ScreenUtils.getScreenHeight() + getNavigationHeight(this);
        screenSize.setText(String.format(screenSizeMask, "" + ScreenUtils.getScreenWidth(this), "" + screenHeight));
        dpi.setText(ScreenUtils.getDensityDpi() + StringDecoder.decode(""));
    }

    /**
     * Only camera id 0 is accepted as the back camera and only id 1 as the front. Any other
     * returned id hides that row. It is called from showDeviceInfo after the permission check.
     */
    public void getCameraPixels() {
        TextView backPixel = findViewById(R.id.back_camera_pixel);
        TextView frontPixel = findViewById(R.id.front_camera_pixel);
        if (CameraUtils.getBackCameraId() == 0) {
            backPixel.setText(CameraUtils.getCameraPixels(0));
        } else {
            LinearLayout backCameraLayout = findViewById(R.id.back_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
        }
        if (CameraUtils.getFrontCameraId() == 1) {
            frontPixel.setText(CameraUtils.getCameraPixels(1));
        } else {
            LinearLayout frontCameraLayout = findViewById(R.id.front_camera_layout);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts RAM and storage byte counts to whole megabytes and formats each as available, then
     * total. It must run after showStorageUsage, since storageSizes is only set there.
     */
    public void getStorageParams() {
        TextView ramSpace = findViewById(R.id.ram_space);
        TextView romSpace = findViewById(R.id.rom_space);
        TextView sdSpace = findViewById(R.id.sd_space);
        String textMask = getString(R.string.ram_use);
        long totalRam = bytesToMb(DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getTotalMemory());
        long availableRam = bytesToMb(DeviceStatusInfo.getInstance(BoostApplication.getInstance()).getAvailableMemory());
        // A suffix is appended to the total before formatting, so the mask receives two strings,
        // such as "1535" and "3072" plus that suffix.
        String text = String.format(textMask, "" + availableRam, "" + totalRam + StringDecoder.decode(""));
        ramSpace.setText(text);

        // Storage sizes are only read when external storage is mounted
        if (storageSizes != null) {
            long totalRom = bytesToMb(storageSizes[0]);
            long freeRom = bytesToMb(storageSizes[1]);
            textMask = getString(R.string.rom_use);
            text = String.format(textMask, "" + freeRom, "" + totalRom + StringDecoder.decode(""));
            romSpace.setText(text);

            sdSpace.setText(text);
        }
    }

    /**
     * Returns nothing. It writes supported or not supported into the multi-touch row, based on
     * DeviceStatusInfo.hasMultiTouch.
     */
    public void isSupportMultipleTouch() {
        TextView multipleTouch = findViewById(R.id.screen_multi_touch);
        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasMultiTouch(this)) {
            multipleTouch.setText(getString(R.string.supported));
        } else {
            multipleTouch.setText(getString(R.string.not_supported));
        }
    }

    /**
     * Checks six sensor types one by one through DeviceStatusInfo.hasSensor and writes supported
     * or not supported into each matching row.
     */
    private void showSensorInfo() {
        TextView accelerometer = findViewById(R.id.accelerometer_sensor);
        TextView magnetic = findViewById(R.id.magnetic_field_sensor);
        TextView orientation = findViewById(R.id.orientation_sensor);
        TextView gyroscope = findViewById(R.id.gyroscope_sensor);
        TextView light = findViewById(R.id.light_sensor);
        TextView distance = findViewById(R.id.distance_sensor);
        TextView temperature = findViewById(R.id.temperature_sensor);

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ACCELEROMETER)) {
            accelerometer.setText(getString(R.string.supported));
        } else {
            accelerometer.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magnetic.setText(getString(R.string.supported));
        } else {
            magnetic.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_ORIENTATION)) {
            orientation.setText(getString(R.string.supported));
        } else {
            orientation.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroscope.setText(getString(R.string.supported));
        } else {
            gyroscope.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_LIGHT)) {
            light.setText(getString(R.string.supported));
        } else {
            light.setText(getString(R.string.not_supported));
        }

        if (DeviceStatusInfo.getInstance(BoostApplication.getInstance()).hasSensor(Sensor.TYPE_TEMPERATURE)) {
            temperature.setText(getString(R.string.supported));
        } else {
            temperature.setText(getString(R.string.not_supported));
        }
    }

    /**
     * Only the title bar's back button is handled. Its finish() plays the slide-out transition
     * defined below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_left_button:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task description is applied before setContentView. On API 21 and later, where
        // Window.setStatusBarColor exists, the status bar gets the darkened brand color.
        AppScanner.applyTaskDescription(this);
        setContentView(R.layout.activity_optimize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BitmapUtils.darken(getResources().getColor(R.color.color_FF4278F8)));
        }
        Intent intent = getIntent();
        if (intent != null) {
            entryType = intent.getIntExtra(ADKEY, 0);
        }
        // initViews needs the content view set above, because every section looks up its views by
        // id.
        initViews();
    }

    /**
     * Starts the header animation, then fills each section. showStorageUsage must stay before
     * getStorageParams.
     */
    private void initViews() {
        ImageView titleBackBtn = findViewById(R.id.main_title_left_button);
        titleBackBtn.setOnClickListener(this);
        LottieAnimationView lottieAnimationView = findViewById(R.id.optimize_animation);
        lottieAnimationView.playAnimation();

        RelativeLayout adContainer = findViewById(R.id.optimize_ad_container);
        updateCpuUsage();
        showRamUsage();
        showStorageUsage();
        showDeviceInfo();
        showCpuInfo();
        getStorageParams();
        showScreenInfo();
        isSupportMultipleTouch();
        showSensorInfo();
    }

    /**
     * Every finish, including the title-button path, slides this screen out with the left-enter
     * and right-exit animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Every activity started from here gets the right-enter and left-exit transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
