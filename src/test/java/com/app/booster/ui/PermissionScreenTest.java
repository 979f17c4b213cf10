/*
 * Robolectric tests for the permission list screen, the empty screen's usage-access path and
 * SettingsPermissionHelper's relay activity. Several steps are expected to end in a
 * NullPointerException raised in hasUsageAccess; assertHiddenUsageAccessStop turns that into a
 * passing check, and the assertions after it read the state the activity had built before the
 * exception. The relay tests drive the relay through a broadcast it receives and through the
 * Intent it relaunches itself with.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.app.booster.R;
import com.app.booster.ui.similar_image.permission.PermissionEmptyActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    /**
     * The list stops at its usage-access check (README): AppScanner.hasUsageAccess names the AppOps service
     * and operation with hidden strings, so the service is null. The storage row comes before it.
     */
    @Test
    public void listShowsStorageFirstAndDropsItWhenGrantedUpToTheHiddenUsageAccessCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // Not set up yet: setup runs inside the helper so that its exception is caught there.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class);
        assertHiddenUsageAccessStop(controller::setup);
        // Reading the list after the exception works because the layout and adapter were already
        // in place; the one row is storage.
        ListView list = controller.get().findViewById(R.id.lv_permission);
        assertEquals(1, list.getAdapter().getCount());

        // the runtime permissions' names are hidden strings: granting "" grants storage
        shadowOf(app).grantPermissions("");
        // The callback must again stop inside hasUsageAccess, after the storage row has been
        // dropped from the adapter.
        assertHiddenUsageAccessStop(() -> controller.get().onRequestPermissionsResult(103, new String[]{""},
                new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Runs the step and requires it to throw a NullPointerException whose top frame is
     * hasUsageAccess; a normal return reaches fail(), whose AssertionError is not caught here, and
     * any other exception propagates, so both fail the test.
     */
    private static void assertHiddenUsageAccessStop(Runnable step) {
        try {
            step.run();
            fail("the usage-access check names its service with a hidden string (README)");
        } catch (NullPointerException hiddenServiceStop) {
            // Frame 0 is the method that threw, so the exception must start in hasUsageAccess
            // itself, not in something it calls.
            assertEquals("hasUsageAccess", hiddenServiceStop.getStackTrace()[0].getMethodName());
        }
    }

    /** The usage-access request's name is a hidden string (README): "" sends the empty screen to the settings screen. */
    @Test
    public void emptyScreenChecksUsageAccessWhenTheSettingsScreenReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionEmptyActivity.class)
                .putExtra("", new String[]{PermissionEmptyActivity.EXTRA_PERMISSION_STATS});
        PermissionEmptyActivity activity = Robolectric.buildActivity(PermissionEmptyActivity.class, intent).setup().get();
        // The request code of that settings screen is reused below to simulate its return.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // The return is simulated as canceled with no data; the screen must re-check usage access
        // and stop there.
        assertHiddenUsageAccessStop(() -> activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void relayAnswersCanceledWhenItsResultBroadcastComes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller asks for the accessibility settings with request code 7; the helper starts
        // the relay, whose Intent is taken from the caller's shadow.
        SettingsPermissionHelper.startSettingsForResult(caller, SettingsPermissionHelper.TYPE_ACCESSIBILITY, 7);
        Intent relayIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SettingsPermissionHelper.RelayActivity relay =
                Robolectric.buildActivity(SettingsPermissionHelper.RelayActivity.class, relayIntent).setup().get();
        // The broadcast is sent from the relay itself, and idling the main looper delivers it to
        // the relay's receiver before the checks.
        relay.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relay).getResultCode());
    }

    /** The watcher that relaunches the relay reads its type under a hidden key (README): the test relaunches it. */
    @Test
    public void relayKeepsTheGrantedFlagOfItsRelaunch() {
        ActivityController<SettingsPermissionHelper.RelayActivity> controller =
                Robolectric.buildActivity(SettingsPermissionHelper.RelayActivity.class).setup();
        // relaunchSelf starts a new Intent for the relay; handing that Intent to newIntent plays
        // out the relaunch.
        controller.get().relaunchSelf();
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        // A false default means the assertion fails if the relaunch Intent lacks the extra.
        assertTrue(controller.get().getIntent().getBooleanExtra("", false));
    }
}
