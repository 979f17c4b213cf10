package app.core;

/**
 * The CPU usage percentage that the device status screen shows: none is set, so SystemInfo picks one.
 */
public class SettingsHolder {
    private static final SettingsHolder instance = new SettingsHolder();

    public static SettingsHolder getInstance() {
        return instance;
    }

    public float getPercent() {
        return 0f;
    }
}
