/*
 * Robolectric tests of the similar-photo screen, using real photos drawn with native graphics. The
 * nested Media provider stands in for MediaStore: it serves the rows that photo() adds and records
 * the where clause of each delete, and a latch can hold a delete open. photo() draws a grid of
 * greys from a seed and saves it as a JPEG. scan() waits until the screen's auto-filter switch
 * appears, which marks the end of the scan. The tests check that near copies are grouped and that
 * the weaker copy is ticked and deleted. They also check that the list can still be dragged during
 * the deletes, and that unlike photos form no group.
 */
package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import app.core.ImageGroup;
import app.core.SimilarImageItem;

/**
 * NATIVE graphics mode makes Bitmap drawing and JPEG compression produce real pixels and real file
 * sizes, which the grouping depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotosTest {

    /** The device's MediaStore: the photos the test made, and the deletes asked of it. */
    public static class Media extends ContentProvider {
        /**
         * These lists are static because Robolectric creates the provider instance itself, so the
         * tests reach its state through the class.
         */
        static final List<String[]> rows = new ArrayList<>();
        static final List<String> deletes = new ArrayList<>();
        /**
         * While the latch is set, each delete blocks until the latch is counted down, which keeps
         * the screen's delete thread alive.
         */
        static CountDownLatch hold;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection, arguments and sort order are ignored, so every query returns all
            // rows. MatrixCursor.addRow rejects a row whose length differs from the projection, so
            // the screen's projection must have three columns, which receive id, path and size by
            // position.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // The where clause is recorded before the wait, so a held delete is already counted.
            deletes.add(where);
            if (hold != null) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // Each delete reports one row removed, whatever the where clause says.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The static lists would otherwise carry rows and deletes over from the previous test.
        Media.rows.clear();
        Media.deletes.clear();
        // Registering the provider under MediaStore.AUTHORITY routes the screen's MediaStore
        // queries and deletes to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // the screen asks for the storage permissions under their hidden names
        shadowOf(app).grantPermissions("");
    }

    /** A photo of grey blocks drawn from the seed, lightened by shift, at the given size. */
    private static File photo(String name, int seed, int width, int height, int shift) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Random random = new Random(seed);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                // nextInt(200) gives 0 to 199, plus shift, capped at 255. The same seed repeats
                // the same pattern, so a draw of 150 gives grey 150 at shift 0 and 162 at shift
                // 12.
                int grey = Math.min(255, random.nextInt(200) + shift);
                paint.setColor(Color.rgb(grey, grey, grey));
                // An 8 by 6 grid gives blocks of 40 by 40 px at 320x240 and 20 by 20 px at
                // 160x120, so the same pattern scales with the photo.
                canvas.drawRect(x * width / 8f, y * height / 6f, (x + 1) * width / 8f, (y + 1) * height / 6f, paint);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The row id is the photo's 1-based position in the list. The first photo made gets "1"
        // and the second gets "2".
        Media.rows.add(new String[]{String.valueOf(Media.rows.size() + 1), file.getPath(), String.valueOf(file.length())});
        return file;
    }

    private static SimilarImagefilterActivity scan() {
        ActivityController<SimilarImagefilterActivity> controller =
                Robolectric.buildActivity(SimilarImagefilterActivity.class).setup();
        SimilarImagefilterActivity activity = controller.get();
        View autoSwitch = activity.findViewById(com.app.booster.R.id.auto_filt_switch);
        // The loop waits at most 500 rounds of idle time plus a 10 ms sleep, about 5 s of real
        // time.
        for (int i = 0; i < 500 && autoSwitch.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("scan finished", View.VISIBLE, autoSwitch.getVisibility());
        return activity;
    }

    /** Waits until the delete thread has ended, so its done message is queued. */
    private static void awaitDeletes(SimilarImagefilterActivity activity) throws InterruptedException {
        // The thread is read from the screen's private field, then joined for at most 5 s.
        Thread deletes = ReflectionHelpers.getField(activity, "deleteThread");
        deletes.join(5000);
        assertFalse(deletes.isAlive());
    }

    @Test
    public void groupsNearCopiesTicksAllButTheBestAndDeletesTheTicked() throws Exception {
        // a.jpg and a_small.jpg share seed 1: the copy is half the size and 12 greys lighter.
        // b.jpg and c.jpg use their own seeds.
        File original = photo("a.jpg", 1, 320, 240, 0);
        File copy = photo("a_small.jpg", 1, 160, 120, 12);
        File other = photo("b.jpg", 2, 320, 240, 0);
        File third = photo("c.jpg", 3, 320, 240, 0);

        SimilarImagefilterActivity activity = scan();
        ListView list = activity.findViewById(com.app.booster.R.id.similar_list);
        assertEquals(1, list.getAdapter().getCount());
        ImageGroup group = (ImageGroup) list.getAdapter().getItem(0);
        List<String> paths = new ArrayList<>();
        for (SimilarImageItem item : group.getImages()) {
            paths.add(item.getPath());
            assertEquals("the larger photo is the best and stays unticked",
                    item.getPath().equals(original.getPath()), item.isBest());
        }
        // The larger original comes first in the group, then the copy.
        assertEquals(List.of(original.getPath(), copy.getPath()), paths);
        assertEquals(1, activity.getSelectedImages().size());
        assertEquals(copy.getPath(), activity.getSelectedImages().get(0).getPath());

        // The button opens a confirm dialog, and its positive button starts the deletes.
        activity.findViewById(com.app.booster.R.id.bottom_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitDeletes(activity);
        // Idling after the join runs the done message that the delete thread queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(copy.exists());
        assertTrue(original.exists() && other.exists() && third.exists());
        assertEquals(1, Media.deletes.size());
        // Id "2" is the row of a_small.jpg, the second photo made.
        assertTrue(Media.deletes.get(0).endsWith("2"));
        assertEquals("a group left with one photo is dropped", 0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(com.app.booster.R.id.emptyView).getVisibility());
    }

    @Test
    public void theListStaysUsableWhileTheTickedPhotosAreDeleted() throws Exception {
        List<File> copies = new ArrayList<>();
        // Five pairs give five groups, one ticked copy in each.
        for (int seed = 1; seed <= 5; seed++) {
            photo(seed + ".jpg", seed, 320, 240, 0);
            copies.add(photo(seed + "_small.jpg", seed, 160, 120, 12));
        }
        SimilarImagefilterActivity activity = scan();
        ListView list = activity.findViewById(com.app.booster.R.id.similar_list);
        assertEquals(5, list.getAdapter().getCount());
        // the deletes take a while: the user drags the list up meanwhile
        Media.hold = new CountDownLatch(1);
        activity.findViewById(com.app.booster.R.id.bottom_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        try {
            // The drag goes up the list at x 10, from y 250 to y 10 in steps of 20 px, while every
            // delete is held.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 250, 0));
            for (int y = 230; y >= 10; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        } finally {
            // The finally block releases the latch even if a touch throws. setUp never resets
            // hold, so a latch left set would also block deletes in later tests.
            Media.hold.countDown();
            Media.hold = null;
        }
        awaitDeletes(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Every group lost its copy and was dropped, so the list shows no rows.
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(com.app.booster.R.id.emptyView).getVisibility());
    }

    @Test
    public void unlikePhotosMakeNoGroup() throws Exception {
        // Different seeds give different patterns, so no pair is close enough to group.
        photo("a.jpg", 1, 320, 240, 0);
        photo("b.jpg", 2, 320, 240, 0);

        SimilarImagefilterActivity activity = scan();
        ListView list = activity.findViewById(com.app.booster.R.id.similar_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(com.app.booster.R.id.emptyView).getVisibility());
        // With no group found, the auto-filter switch is shown but stays disabled.
        assertFalse(activity.findViewById(com.app.booster.R.id.auto_filt_switch).isEnabled());
    }
}
