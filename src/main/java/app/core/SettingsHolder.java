package app.core;

/**
 * The CPU usage percentage that the device status screen shows; 0 lets SystemInfo pick one.
 */
public class SettingsHolder {
    private static final SettingsHolder instance = new SettingsHolder();
    private float percent;

    public static SettingsHolder getInstance() {
        return instance;
    }

    public float getPercent() {
        return percent;
    }
}
