package app.core;

import android.content.Intent;
import android.provider.Settings;

import com.app.booster.app.BoostApplication;

/** Opens the system's location settings (the Wi-Fi scan needs location on). */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BoostApplication.getInstance().startActivity(intent);
    }
}
