package app.core;

import android.app.NotificationManager;
import android.content.Context;

import com.app.booster.app.BoostApplication;

/** Rebuilds the ongoing notification (id 100) with fresh numbers. */
public class NotificationUpdater {

    public static final int NOTIFICATION_ID = 100;
    private static final NotificationUpdater instance = new NotificationUpdater();

    public static NotificationUpdater getInstance() {
        return instance;
    }

    public void refresh() {
        Context context = BoostApplication.getInstance();
        if (context == null || !DeviceUtils.isNotificationAllowed()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, NotificationHelper.buildBoostNotification(context).build());
    }
}
