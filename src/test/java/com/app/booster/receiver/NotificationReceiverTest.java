package com.app.booster.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import app.core.AppPrefs;
import app.core.FileUtils;
import app.core.FormatUtil;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void idleCheckScansTheStorageAndStopsAtTheJunkNotificationsHiddenService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File cache = new File(root, "Android/data/" + app.getPackageName() + "/cache/a.tmp");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3000]);
        }
        // the CPU and memory reminders are not due, so the worker thread runs the junk notification alone
        AppPrefs.getInstance().setLastFetchTime(System.currentTimeMillis());
        AppPrefs.getInstance().setLastUpdateTime(System.currentTimeMillis());

        Intent unlocked = new Intent(Intent.ACTION_USER_PRESENT);
        assertTrue(shadowOf(app).getReceiversForIntent(unlocked).get(0) instanceof NotificationReceiver);
        CompletableFuture<Throwable> stop = new CompletableFuture<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop.complete(e));
        NotificationReceiver receiver = new NotificationReceiver();
        try {
            receiver.onReceive(app, unlocked);
            // the notification is posted a second (of the clock that Robolectric runs) after the scan's end
            for (int i = 0; i < 200 && !stop.isDone(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // NotificationHelper asks for the NotificationManager under a hidden name (README) and gets none
            assertTrue(stop.getNow(null) instanceof NullPointerException);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("showCleanNotification", stop.get().getStackTrace()[0].getMethodName());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        // the size it reports: the app cache, plus the storage root once for each of JunkScanner's five hidden
        // thumbnail folder names (README)
        assertEquals(FormatUtil.formatBytes(3000 + 5 * FileUtils.getSize(root)), NotificationReceiver.getTrashSizeText(receiver));
    }
}
