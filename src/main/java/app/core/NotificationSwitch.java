package app.core;

import androidx.core.app.NotificationManagerCompat;

import com.app.booster.app.BoostApplication;

/**
 * Whether the app may post its notifications (the system's switch for this app).
 */
public class NotificationSwitch {

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(BoostApplication.getInstance()).areNotificationsEnabled();
    }
}
