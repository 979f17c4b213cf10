package app.core;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;

import com.app.booster.service.NotificationMonitor;

/** Brings up the app's services at start: the notification monitor, when the user granted it access. */
public class ServiceInitializer {

    public static void init(Context context) {
        ComponentName monitor = new ComponentName(context, NotificationMonitor.class);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.isNotificationListenerAccessGranted(monitor)) {
            NotificationListenerService.requestRebind(monitor);
        }
    }
}
