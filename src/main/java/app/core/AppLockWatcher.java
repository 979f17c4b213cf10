/*
 * Keeps one shared watcher that polls usage events on the main thread once a second and remembers
 * the last app moved to the foreground. When a newly foregrounded app needs the lock code, it asks
 * LockerService to show its cover. start sets the shared state (context, query window, running
 * flag) and posts the poll. The poll reposts itself until stop clears the flag, and
 * checkForeground calls onForeground only when the package changes.
 */
package app.core;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;

/**
 * Watches which app is in the foreground (UsageStatsManager's events, polled each second) and, when a
 * locked app comes up that was not unlocked within the grace time, tells LockerService to cover it.
 * Needs the usage-access permission; without it no event is seen.
 */
public class AppLockWatcher {
    private static final AppLockWatcher INSTANCE = new AppLockWatcher();
    private static final long POLL_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String foreground;
    private long lastQuery;
    private boolean running;

    public static AppLockWatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on the main looper, so it never overlaps start, stop or itself. It checks first and
     * reposts only while running is true.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            if (running) {
                handler.postDelayed(this, POLL_MILLIS);
            }
        }
    };

    public void start(Context context) {
        // A repeated start only swaps in the new application context. The service and the poll
        // start once until stop is called.
        this.context = context.getApplicationContext();
        if (!running) {
            running = true;
            // Starts the window one second back, so the first query covers the past second rather
            // than an empty span.
            lastQuery = System.currentTimeMillis() - POLL_MILLIS;
            context.startService(new Intent(context, LockerService.class));
            handler.post(poll);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    private void checkForeground() {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(lastQuery, now);
        // Each query begins where the previous one ended, so no event is read twice and none falls
        // between polls.
        lastQuery = now;
        UsageEvents.Event event = new UsageEvents.Event();
        String latest = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // Only the last MOVE_TO_FOREGROUND in the window counts: with events for A and then B,
            // latest ends as B.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                latest = event.getPackageName();
            }
        }
        // Does nothing when there is no event or the package is the same as last time. stop does
        // not clear foreground, so after a restart the same app triggers again only once another
        // app has come up in between.
        if (latest != null && !latest.equals(foreground)) {
            foreground = latest;
            onForeground(latest);
        }
    }

    private void onForeground(String packageName) {
        // The app's own screens pass unless LockSetActivity reports that they should be locked.
        if (packageName.equals(context.getPackageName()) && !LockSetActivity.Companion.getShouldLock()) {
            return;
        }
        LockerService service = LockerService.getInstance();
        // The cover is shown only when the service instance exists, is currently HIDDEN, and
        // LockSettings says this package needs the code.
        if (service != null && service.getState() == LockerState.HIDDEN && LockSettings.needsCode(context, packageName)) {
            service.show(packageName);
        }
    }
}
