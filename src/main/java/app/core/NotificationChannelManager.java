package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.app.booster.R;

import java.util.Locale;

/**
 * The channels that the app's notifications are built on (NotificationHelper's ongoing, reminder and
 * tiny-video notifications), and temperature texts in the unit that the user chose (Celsius or Fahrenheit).
 */
public final class NotificationChannelManager {

    private NotificationChannelManager() {
    }

    /** Makes the app's notification channels, with the importance that NotificationHelper gives them. */
    public static void setup(Context context) {
        createChannels(context, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Applies the user's notification setting to the channels: off blocks them (importance none). The system
     * lets an app only lower a channel's importance, so turning them on again is the user's, in the system settings.
     */
    public static void refresh(Context context, boolean enabled) {
        if (!enabled) {
            createChannels(context, NotificationManager.IMPORTANCE_NONE);
        }
    }

    private static void createChannels(Context context, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(NotificationHelper.NOTIFICATION_SERVICE_NAME);
        manager.createNotificationChannel(new NotificationChannel(NotificationHelper.CHANNEL_ID, NotificationHelper.CHANNEL_NAME, importance));
        manager.createNotificationChannel(new NotificationChannel(NotificationHelper.TINY_VIDEO_CHANNEL_ID, NotificationHelper.TINY_VIDEO_CHANNEL_NAME, importance));
    }

    /** A Celsius value as a number in the chosen unit, one decimal. */
    public static String formatValue(Context context, double celsius) {
        double value = AppPrefs.getInstance().isCelsius() ? celsius : celsius * 9 / 5 + 32;
        return String.format(Locale.US, "%.1f", value);
    }

    public static String getTemperature(Context context, double celsius) {
        return formatValue(context, celsius);
    }

    public static String getLocalePrefix(Context context) {
        return context.getString(R.string.cpu_cooled_prefix);
    }
}
