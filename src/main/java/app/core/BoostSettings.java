package app.core;

/** The user's settings that the ongoing notification follows. */
public class BoostSettings {

    private static final BoostSettings instance = new BoostSettings();

    public static BoostSettings getInstance() {
        return instance;
    }

    /** Whether the app's notifications are on: the setting that AppPrefs keeps. */
    public boolean getNotificationSetting() {
        return AppPrefs.isNotificationsEnabled();
    }
}
