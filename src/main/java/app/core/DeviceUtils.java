package app.core;

import androidx.core.app.NotificationManagerCompat;

import com.app.booster.app.BoostApplication;

/** What the device lets the app do. */
public class DeviceUtils {

    public static boolean isNotificationAllowed() {
        return NotificationManagerCompat.from(BoostApplication.getInstance()).areNotificationsEnabled();
    }
}
