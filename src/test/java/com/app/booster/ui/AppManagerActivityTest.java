/*
 * Opens AppManagerActivity under Robolectric and checks its start state and its sort buttons. It
 * uses BoostScreensTest helpers to assert where the background scan and the size sort throw. After
 * setup the title is set, the progress layout is visible and uninstall is disabled. Sorting by
 * name leaves the list empty, and the filter of the removal receiver the screen registers is
 * inspected for its actions.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void opensWithItsTitleAndItsListStopsAtTheHiddenStatusTable() throws InterruptedException {
        ActivityController<AppManagerActivity> manager = Robolectric.buildActivity(AppManagerActivity.class);
        // setup is handed to the helper, which runs it and checks that the resulting stop is in
        // AppManagerActivity's run method.
        BoostScreensTest.assertScanStopsAtHiddenTable(AppManagerActivity.class, "run", manager::setup);
        AppManagerActivity activity = manager.get();

        assertEquals(activity.getString(R.string.app_manager),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.uninstall_apps).isEnabled());
    }

    @Test
    public void sortBySizeAndTheRemovalBroadcastStopAtHiddenStrings() {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();

        activity.findViewById(R.id.orderby_yname).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.all_apps_list)).getAdapter().getCount());
        // The helper returns the frame that led to the throw; for the size sort this is onClick.
        StackTraceElement caller = BoostScreensTest.callerOfHiddenTableStop(
                assertThrows(IllegalStateException.class, () -> activity.findViewById(R.id.orderby_ysize).performClick()));
        assertEquals("onClick", caller.getMethodName());

        IntentFilter removal = null;
        // Goes through every receiver registered on the application and keeps the filter of the
        // screen's PackageRemovedReceiver. If there is more than one, the last match wins.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof AppManagerActivity.PackageRemovedReceiver) removal = receiver.intentFilter;
        }
        assertEquals("", removal.getAction(0));
        assertFalse(removal.hasAction(Intent.ACTION_PACKAGE_REMOVED));
    }
}
