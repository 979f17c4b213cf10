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

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void idleCheckScansTheStorageAndStopsAtTheSizesHiddenUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        File cache = new File(root, "Android/data/" + app.getPackageName() + "/cache/a.tmp");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3000]);
        }
        // the CPU and memory reminders are not due, so the worker thread runs the junk notification alone
        AppPrefs.getInstance().setCpuGuardTime(System.currentTimeMillis());
        AppPrefs.getInstance().setMemGuardTime(System.currentTimeMillis());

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
            // the size's text is AppScanner.formatSize's, whose number format and units are hidden (README): it is
            // empty, and the receiver cuts a unit that it finds at its end (endsWith("")) off the empty text
            assertTrue(stop.getNow(null) instanceof StringIndexOutOfBoundsException);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("stripUnitSuffix", java.util.Arrays.stream(stop.get().getStackTrace())
                .filter(at -> at.getClassName().equals(NotificationReceiver.class.getName())).findFirst().get().getMethodName());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        assertEquals("", NotificationReceiver.getTrashSizeText(receiver));
    }
}
