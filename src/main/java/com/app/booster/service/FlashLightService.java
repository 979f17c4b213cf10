/*
 * Toggles the flashlight each time the service is started, keeping its own on/off flag between
 * start requests. On API 23 and later it switches the torch with CameraManager.setTorchMode. On
 * older releases it opens the legacy Camera, sets a flash mode and starts preview to light it,
 * then stops preview and releases the camera to turn it off. After each toggle the new state is
 * stored through AppPrefs and the app's notification is refreshed.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

import com.app.booster.app.BoostApplication;

import app.core.AppPrefs;
import app.core.NotificationUpdater;
import app.core.StringDecoder;

public class FlashLightService extends Service {
    private static final String TAG = StringDecoder.decode("");
    private boolean torchOn;
    private Camera camera = null;
    private CameraManager cameraManager;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Meant only to be started; any attempt to bind throws.
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = (CameraManager) getSystemService(StringDecoder.decode(""));
        torchOn = false;
        context = BoostApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int sdkVersion = Build.VERSION.SDK_INT;

        // torchOn holds the state from before this request; each branch switches the torch the
        // other way, and the flip at the bottom records the result.
        if (torchOn) {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringDecoder.decode(""), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } else {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                try {
                    cameraManager.setTorchMode(StringDecoder.decode(""), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
                // On the legacy path the flash is driven only when a listed system feature matches
                // the decoded name.
                for (FeatureInfo feature : features) {
                    if (StringDecoder.decode("").equals(feature.name)) {
                        if (camera == null) {
                            // The camera is opened once and kept in the field so the off branch
                            // can stop preview and release it.
                            camera = Camera.open();
                        } else {
                            torchOn = true;
                        }

                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(StringDecoder.decode(""));
                        camera.setParameters(params);
                        camera.startPreview();
                    }
                }
            }
        }
        // Flipped after either branch, including when a call above threw and was only printed.
        torchOn = !torchOn;
        // The torch state is stored through setMuted, so anything reading that preference sees the
        // torch state.
        AppPrefs.getInstance().setMuted(torchOn);
        NotificationUpdater.getInstance().refresh();
        return super.onStartCommand(intent, flags, startId);
    }
}
