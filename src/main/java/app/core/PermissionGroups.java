/*
 * Answers whether a permission string belongs to the storage, location or phone group.
 */
package app.core;

import android.Manifest;

/**
 * Sorts runtime permissions into the groups that the permission dialogs name.
 */
public class PermissionGroups {

    /**
     * Comparing from the constant side makes a null argument return false; both the older storage
     * permissions and the per-media ones count.
     */
    public static boolean isStoragePermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                || Manifest.permission.READ_MEDIA_AUDIO.equals(permission);
    }

    /**
     * Background location counts as location too.
     */
    public static boolean isLocationPermission(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission);
    }

    /**
     * Placing calls counts as a phone permission alongside reading phone state and numbers.
     */
    public static boolean isPhonePermission(String permission) {
        return Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.READ_PHONE_NUMBERS.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission);
    }
}
