package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.core.AppTrashCategory;
import app.core.FileUtils;
import app.core.JunkItem;
import app.core.JunkListAdapter;
import app.core.MiscTrashCategory;
import app.core.StorageUtils;
import app.core.TrashCategory;
import app.core.TrashFileItem;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (the scan and clean run on worker threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static CleanActivity open(ActivityController<CleanActivity> screen) throws InterruptedException {
        // the storage permissions the screen asks for (their names are hidden strings)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        CleanActivity activity = screen.setup().get();
        // the scan starts with the scan animation; Robolectric may lose the view's play deferred until
        // its composition has loaded: if the scan has not started, play it again once loaded, as a shown view does
        LottieAnimationView animation = activity.findViewById(R.id.scan_animation);
        waitFor(() -> animation.getComposition() != null);
        if (((ExpandableListView) activity.findViewById(R.id.expandablaListView)).getExpandableListAdapter() == null) {
            animation.getDrawable().setVisible(true, false);
            animation.playAnimation();
        }
        return activity;
    }

    /**
     * Runs the screen on to its result page: the page's news list stops there when first shown, at a hidden
     * string (README): NewsFeedAdapter.setRiskMode finds no ad policy under its hidden scene name.
     */
    private static void runToTheResultPage(CleanActivity activity, ThrowingRunnable start) {
        NullPointerException stop = assertThrows(NullPointerException.class, () -> {
            start.run();
            waitFor(() -> false);
        });
        assertEquals("setRiskMode", stop.getStackTrace()[0].getMethodName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cleanResultContainer).getVisibility());
    }

    /** The row of the given group that stands for the path, or null. */
    private static JunkItem row(JunkListAdapter adapter, Class<? extends TrashCategory> group, File path) {
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (group.isInstance(adapter.getGroup(g))) {
                for (JunkItem item : adapter.getGroup(g).getChildren()) {
                    if (((TrashFileItem) item).getValue().path.equals(path.getAbsolutePath())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void scanListsTheJunkByGroupAndCleanDeletesTheTickedItems() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File data = new File(root, "Android/data");
        File cache = new File(data, RuntimeEnvironment.getApplication().getPackageName() + "/cache");
        // all the junk found (the storage root counts five times) stays under 1 KB: see the next test
        write(new File(cache, "a.tmp"), 60);
        File leftover = new File(data, "com.example.removed");
        write(new File(leftover, "old.log"), 30);
        File apk = write(new File(root, "Download/game.apk"), 20);
        File log = write(new File(root, "debug.log"), 9);
        File empty = new File(root, "empty");
        empty.mkdirs();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        write(new File(dcim, ".thumbnails/t.jpg"), 4);

        CleanActivity activity = open(Robolectric.buildActivity(CleanActivity.class));
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        waitFor(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE
                && list.getExpandableListAdapter() instanceof JunkListAdapter
                && row((JunkListAdapter) list.getExpandableListAdapter(), MiscTrashCategory.class, leftover) != null);
        JunkListAdapter adapter = (JunkListAdapter) list.getExpandableListAdapter();
        JunkItem leftoverRow = row(adapter, MiscTrashCategory.class, leftover);
        assertEquals(30, leftoverRow.getSize());
        assertTrue(leftoverRow.isChecked());
        // the app's cache is sized through PackageHelper's hidden cache folder (README): it gets no row
        assertNull(row(adapter, AppTrashCategory.class, cache));
        // JunkScanner's thumbnail folder names are hidden: DCIM itself and the storage root are listed as
        // thumbnail folders (unticked); its file queries are hidden, so the .apk, .log and empty folder get no row
        JunkItem thumbnails = row(adapter, MiscTrashCategory.class, dcim);
        assertEquals(4, thumbnails.getSize());
        assertEquals(FileUtils.getSize(root), row(adapter, MiscTrashCategory.class, root).getSize());
        assertFalse(thumbnails.isChecked() || row(adapter, MiscTrashCategory.class, root).isChecked());
        // under 1 KB AppScanner.formatSize writes the bytes and a hidden unit ("")
        assertEquals(String.valueOf(adapter.getTotalSize()), ((TextView) activity.findViewById(R.id.trash_size)).getText().toString());
        for (File file : new File[]{apk, log, empty}) {
            assertNull(row(adapter, TrashCategory.class, file));
        }

        activity.checkTrash();
        runToTheResultPage(activity, () -> activity.findViewById(R.id.main_clean_button).performClick());
        assertFalse(leftover.exists());
        for (File kept : new File[]{new File(cache, "a.tmp"), apk, log, empty, dcim}) {
            assertTrue(kept.exists());
        }
    }

    /**
     * With 1 KB of junk or more the screen stops at a hidden string (README): AppScanner.formatSize writes such a
     * size with a hidden number format and unit, so the number that the scan's progress (while the scan animation
     * plays) or the list's ticked total parses is empty.
     */
    @Test
    public void scanStopsAtTheHiddenNumberFormatOfTheJunkSize() throws Exception {
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.removed");
        write(new File(leftover, "old.log"), 3000);

        NumberFormatException stop = assertThrows(NumberFormatException.class, () -> {
            open(Robolectric.buildActivity(CleanActivity.class));
            waitFor(() -> false);
        });
        String at = Arrays.stream(stop.getStackTrace()).filter(e -> e.getClassName().equals(CleanActivity.class.getName()))
                .findFirst().get().getMethodName();
        assertTrue(at, at.equals("showScanProgressItem") || at.equals("checkTrash"));
        assertTrue(leftover.exists());
    }

    @Test
    public void scanListsMoreThanAThousandItemsOfOneGroup() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        File leftover = new File(data, "com.example.removed");
        write(new File(leftover, "old.log"), 30);
        for (int i = 0; i < 1001; i++) {
            new File(data, "com.example.removed" + i).mkdirs();
        }

        CleanActivity activity = open(Robolectric.buildActivity(CleanActivity.class));
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        waitFor(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE
                && list.getExpandableListAdapter() instanceof JunkListAdapter
                && row((JunkListAdapter) list.getExpandableListAdapter(), MiscTrashCategory.class, leftover) != null);
        assertEquals(String.valueOf(((JunkListAdapter) list.getExpandableListAdapter()).getTotalSize()),
                ((TextView) activity.findViewById(R.id.trash_size)).getText().toString());
    }

    @Test
    public void emptyStorageShowsTheNoJunkResult() throws Exception {
        ActivityController<CleanActivity> screen = Robolectric.buildActivity(CleanActivity.class);
        // with nothing to find, the scan may reach the result page while the screen is still being set up
        runToTheResultPage(screen.get(), () -> open(screen));
        CleanActivity activity = screen.get();
        assertFalse(activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withNoStorageVolumeFoundTheTotalIsTheDataPartitionSize() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, StorageUtils.getTotalBytesAllVolumes(RuntimeEnvironment.getApplication()));
    }
}
