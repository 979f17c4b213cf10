package com.app.booster.ui.imageRecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.core.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {

    private static File file(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void copiesThePickedPhotosIntoTheRestoreFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the screen asks for the storage permissions under their hidden names
        shadowOf(app).grantPermissions("");
        File picked = file("DCIM/Camera/one.jpg", "one");
        File left = file("DCIM/Camera/two.jpg", "two");
        File twin = file("Pictures/one.jpg", "twin");

        ActivityController<PictureBackupActivity> controller = Robolectric.buildActivity(PictureBackupActivity.class).setup();
        PictureBackupActivity activity = controller.get();
        waitFor(() -> !PictureBackupActivity.scanStatus.get());
        // the suffix filter's hidden names reject every file name, so the storage walk lists nothing
        assertTrue(PictureBackupActivity.mDataList.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());

        // what the walk would list: one photo ticked, one not
        PictureBackupActivity.mDataList.add(new ImageItem(picked.getName(), picked.getPath(), 3, 0, true, 1, 1));
        PictureBackupActivity.mDataList.add(new ImageItem(left.getName(), left.getPath(), 3, 0, false, 1, 1));
        PictureBackupActivity.mDataList.add(new ImageItem(twin.getName(), twin.getPath(), 4, 0, true, 1, 1));
        PictureBackupActivity.getAdapter(activity).submitList(new ArrayList<>(PictureBackupActivity.mDataList));
        shadowOf(Looper.getMainLooper()).idle();
        View backUp = activity.findViewById(R.id.back_up_pic);
        assertTrue("a ticked photo enables the back-up button", backUp.isEnabled());
        backUp.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageRecoveryActivity.class.getName(), next.getComponent().getClassName());

        // The recovery screen tells the list of each photo restored, by its position (it may be told while the screen
        // is still being set up). The list's receiver takes it for the preview's change (both actions hidden, ""),
        // and the position is no change event (README).
        ClassCastException stop = assertThrows(ClassCastException.class, () -> {
            Robolectric.buildActivity(ImageRecoveryActivity.class, next).setup();
            waitFor(() -> false);
        });
        File folder = new File(PictureBackupActivity.restoreFolderPath);
        assertEquals("onReceive", stop.getStackTrace()[0].getMethodName());
        assertArrayEquals("one".getBytes(), Files.readAllBytes(new File(folder, "one.jpg").toPath()));
        assertFalse(new File(folder, "two.jpg").exists());
        // a ticked photo of the same name from another folder is restored beside the first, not over it
        File twinCopy = new File(folder, "1_one.jpg");
        for (int i = 0; i < 300 && twinCopy.length() < 4; i++) {
            Thread.sleep(10);
        }
        assertArrayEquals("twin".getBytes(), Files.readAllBytes(twinCopy.toPath()));
        assertArrayEquals("one".getBytes(), Files.readAllBytes(new File(folder, "one.jpg").toPath()));
        // leaving the screen releases its receivers and list
        activity.finish();
        controller.destroy();
        assertTrue(PictureBackupActivity.mDataList.isEmpty());
    }
}
