/*
 * Reads camera facts through the android.hardware.Camera API. findCamera checks ids from 0 upward
 * and returns the first whose facing matches, or -1 when none does. getCameraPixels opens a camera
 * and reports its largest supported picture size in megapixels.
 */
package app.core;

import android.hardware.Camera;

import java.util.Locale;

/**
 * Camera facts for the device status screen (the camera ids facing back and front, and the
 * largest picture size in megapixels).
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getCameraPixels(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            long largest = 0;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                // The long cast keeps width times height from overflowing int.
                largest = Math.max(largest, (long) size.width * size.height);
            }
            // For example, a largest size of 4000x3000 is 12,000,000 pixels and prints as "12.0
            // MP". Locale.US keeps the decimal separator a dot.
            return String.format(Locale.US, "%.1f MP", largest / 1000000f);
        } catch (RuntimeException e) {
            // Any runtime failure while opening or reading the camera gives an empty string.
            return "";
        } finally {
            // Releasing in finally frees the camera on every path, including the normal return and
            // the error return.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
