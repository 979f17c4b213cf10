package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.JunkItem;
import app.core.JunkListAdapter;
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

    private static CleanActivity open() throws InterruptedException {
        // the storage permissions the screen asks for (their names are hidden strings)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class).setup();
        CleanActivity activity = controller.get();
        // the scan starts with the scan animation; Robolectric loses the view's play deferred until
        // its composition has loaded, so play it again once loaded, as a shown view does
        LottieAnimationView animation = activity.findViewById(R.id.scan_animation);
        waitFor(() -> animation.getComposition() != null);
        animation.getDrawable().setVisible(true, false);
        animation.playAnimation();
        waitFor(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.cleanResultContainer).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static JunkItem row(JunkListAdapter adapter, String path) {
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (JunkItem item : adapter.getGroup(g).getChildren()) {
                if (item instanceof TrashFileItem && ((TrashFileItem) item).getValue().path.equals(path)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void scanListsTheJunkByGroupAndCleanDeletesTheTickedItems() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        String own = RuntimeEnvironment.getApplication().getPackageName();
        File cache = new File(data, own + "/cache");
        write(new File(cache, "a.tmp"), 3000);
        File leftover = new File(data, "com.example.removed");
        write(new File(leftover, "old.log"), 500);

        CleanActivity activity = open();
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        ExpandableListAdapter wrapped = list.getExpandableListAdapter();
        JunkListAdapter adapter = (JunkListAdapter) wrapped;
        JunkItem cacheRow = row(adapter, cache.getAbsolutePath());
        JunkItem leftoverRow = row(adapter, leftover.getAbsolutePath());
        assertEquals(3000, cacheRow.getSize());
        assertEquals(500, leftoverRow.getSize());
        assertTrue(cacheRow.isChecked());

        leftoverRow.setChecked(false);
        activity.checkTrash();
        activity.findViewById(R.id.main_clean_button).performClick();
        waitFor(() -> !cache.exists());
        assertTrue(new File(leftover, "old.log").exists());
    }

    @Test
    public void emptyStorageShowsTheNoJunkResult() throws Exception {
        CleanActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.cleanResultContainer).getVisibility() == View.VISIBLE);
        assertFalse(activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
    }
}
