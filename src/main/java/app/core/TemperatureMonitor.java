package app.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.app.booster.app.BoostApplication;

/**
 * The phone's temperature in Celsius, read from the battery's sticky broadcast, and how much it
 * has dropped since the reading taken when the CPU cooler started.
 */
public class TemperatureMonitor {
    private static final double DEFAULT_TEMP = 35.0;
    private static final TemperatureMonitor instance = new TemperatureMonitor();
    private double startTemp = DEFAULT_TEMP;

    public static TemperatureMonitor getInstance() {
        return instance;
    }

    /** The temperature now. */
    public double getTemperature() {
        Intent battery = BoostApplication.getInstance().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return tenths > 0 ? tenths / 10.0 : DEFAULT_TEMP;
    }

    /** The temperature now, kept as the start of a cooling run. */
    public double getCurrentTemp() {
        startTemp = getTemperature();
        return startTemp;
    }

    /** How far the temperature has dropped since {@link #getCurrentTemp()}, never below 0. */
    public float getTemperatureDelta() {
        return (float) Math.max(0, startTemp - getTemperature());
    }
}
