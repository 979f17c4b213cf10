package app.core;

import com.app.booster.app.BoostApplication;

/** Rebuilds the ongoing notification with fresh numbers, as the app's start posts it. */
public class NotificationUpdater {

    private static final NotificationUpdater instance = new NotificationUpdater();

    public static NotificationUpdater getInstance() {
        return instance;
    }

    public void refresh() {
        BoostApplication application = BoostApplication.getInstance();
        if (application != null) {
            application.showForegroundNotification();
        }
    }
}
