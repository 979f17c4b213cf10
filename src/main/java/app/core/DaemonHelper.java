package app.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.booster.service.AssistService;

/**
 * Keeps the app's process alive: it binds the AssistService while the ongoing notification is up.
 * The app declares no separate daemon process, so every process is a normal one.
 */
public class DaemonHelper {

    private static final String DAEMON_SUFFIX = ":daemon";
    private static boolean daemon;
    private static boolean bound;

    public static boolean onAttach(Application application) {
        String name = ProcessNameProvider.getProcessName(application);
        daemon = name != null && name.endsWith(DAEMON_SUFFIX);
        return daemon;
    }

    public static boolean isDaemonProcess() {
        return daemon;
    }

    public static void startKeepAlive(Context context, NotificationUpdater updater) {
        if (bound) {
            return;
        }
        bound = context.bindService(new Intent(context, AssistService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                updater.refresh();
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
