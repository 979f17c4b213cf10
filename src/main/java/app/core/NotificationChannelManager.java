package app.core;

import android.content.Context;

import com.app.booster.R;

import java.util.Locale;

/**
 * Temperature texts in the unit that the user chose (Celsius or Fahrenheit).
 */
public final class NotificationChannelManager {

    private NotificationChannelManager() {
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
