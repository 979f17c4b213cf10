package com.app.booster.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.core.FileUtils;
import app.core.FormatUtil;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void idleCheckScansTheStorageForTheJunkNotification() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File cache = new File(root, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/cache/a.tmp");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3000]);
        }

        NotificationReceiver receiver = new NotificationReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT));
        for (int i = 0; i < 400 && NotificationReceiver.getTrashSizeText(receiver) == null; i++) {
            Thread.sleep(25);
        }

        // the app cache, plus the storage root listed as a thumbnail folder (hidden folder names, see README);
        // the notification itself stops at NotificationHelper's hidden service name
        assertEquals(FormatUtil.formatBytes(3000 + FileUtils.getSize(root)), NotificationReceiver.getTrashSizeText(receiver));
    }
}
