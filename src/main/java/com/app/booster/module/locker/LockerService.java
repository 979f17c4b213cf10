/*
 * Started and bound service that tracks whether the lock screen is hidden, being shown or shown.
 * ACTION_SHOW, ACTION_HIDE and ACTION_DISMISS start commands drive show and hide. show records the
 * package, registers the home-key receiver once, and launches LockerAssistActivity with the
 * package as an extra, while markShown is called from outside to move the state to SHOWN. A static
 * instance and static flags expose state to other classes, and LockerBinder hands the service to
 * bound clients.
 */
package com.app.booster.module.locker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.module.locker.assist.LockerAssistActivity;

import app.core.AdRouter;
import app.core.StringDecoder;
import app.core.LockerState;

public class LockerService extends Service {

    private static final String TAG = LockerService.class.getSimpleName();
    /**
     * Each action string is prefixed with the class's simple name.
     */
    public static final String ACTION_SHOW = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE = TAG + StringDecoder.decode("");
    public static final String ACTION_DISMISS = TAG + StringDecoder.decode("");
    public static final String ACTION_REFRESH = TAG + StringDecoder.decode("");
    public static final String EXTRA_PACKAGE_NAME = TAG + StringDecoder.decode("");
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service is
     * alive.
     */
    private static LockerService instance;
    private String lockedPackage = "";
    /**
     * Goes from HIDDEN to SHOWING in show, to SHOWN in markShown, and back to HIDDEN in hide.
     */
    private LockerState state = LockerState.HIDDEN;
    private final IBinder binder;
    private static boolean running;
    public static final String ACTION_ASSIST_CLOSE = TAG + StringDecoder.decode("");
    public static boolean assistVisible;
    public static boolean serviceBound;
    public static int count;
    /**
     * Static so the null check in registerHomeKeyReceiver limits registration to one per process.
     */
    private static LockerHomeKeyReceiver homeKeyReceiver = null;
    private static final int ACTION_CODE_11 = 11;
    private static final int ACTION_CODE_13 = 13;
    private static final int ACTION_CODE_14 = 14;
    private static final int ACTION_CODE_15 = 15;

    public LockerService() {
        this.binder = new LockerBinder(this);
    }

    public static void incrementCount() {
        count++;
    }

    public static class LockerBinder extends Binder {
        private final LockerService service;

        public LockerBinder(LockerService service) {
            this.service = service;
        }

        public LockerService getService() {
            return this.service;
        }
    }

    /**
     * instanceof is false for null as well, so a null binder also throws.
     */
    public static LockerService getServiceFromBinder(IBinder binder) {
        if (binder instanceof LockerBinder) {
            return ((LockerBinder) binder).getService();
        }
        throw new IllegalArgumentException(StringDecoder.decode("") + binder);
    }

    public static LockerService getInstance() {
        return instance;
    }

    public static int getCount() {
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private void createForegroundNotification() {
        // The channel and foreground notification are created only on Android O and above; on
        // older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), getString(R.string.applock), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.applock))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId(StringDecoder.decode(""))
                    .setContentText(getString(R.string.is_running, getString(R.string.applock)))
                    .build();
            startForeground(123, notification);
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static void registerHomeKeyReceiver(Context context) {
        // Registers on the given context only the first time; show passes the application context
        // so the registration is not tied to an activity.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new LockerHomeKeyReceiver();
            context.registerReceiver(homeKeyReceiver, new IntentFilter(StringDecoder.decode("")));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relaunches the assist screen for the last package when the configuration changes while
        // it is showing or shown; show resets the state to SHOWING.
        if (state == LockerState.SHOWING || state == LockerState.SHOWN) {
            show(lockedPackage);
        }
    }

    public static void setRunning(boolean running) {
        LockerService.running = running;
    }

    public static void setCount(int value) {
        count = value;
    }

    public LockerState getState() {
        return state;
    }

    public void hideIfShowing() {
        if (!state.equals(LockerState.HIDDEN)) {
            hide();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can receive a null intent; in that case no action runs.
        if (intent != null) {
            String action = intent.getAction();
            // May be null when the extra is absent; it is passed to show unchanged.
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            // HIDE acts only when the state is not HIDDEN, while DISMISS hides unconditionally;
            // both end in HIDDEN.
            if (ACTION_HIDE.equals(action)) {
                hideIfShowing();
            } else if (ACTION_SHOW.equals(action)) {
                show(packageName);
            } else if (ACTION_DISMISS.equals(action)) {
                hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void hide() {
        // Only the state changes here; the assist activity is not closed.
        state = LockerState.HIDDEN;
    }

    public void show(String packageName) {
        // The state and package are recorded before launching, so onConfigurationChanged during
        // the launch can show the screen again.
        state = LockerState.SHOWING;
        lockedPackage = packageName;
        registerHomeKeyReceiver(getApplicationContext());
        Intent intent = new Intent(this, LockerAssistActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        // No animation for the lock screen, and NEW_TASK because the activity is started from a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdRouter.getInstance().navigate(this, LockerAssistActivity.class, intent);
    }

    public void markShown() {
        // Called from outside once the assist screen is actually visible.
        state = LockerState.SHOWN;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
