/*
 * Robolectric tests for the permission-help screens: the guide card activity, the empty
 * permission-request activity, the auto-start settings launcher and EptActivity's forwarding of a
 * nested Intent. Each test builds its activity from an Intent, drives it by a touch, by advancing
 * the main looper's clock or by calling a result callback, and then reads started activities,
 * broadcasts and finishing state from Robolectric shadows. The class runs on a plain Application;
 * only the EptActivity test switches to BoostApplication.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.app.EptActivity;
import com.app.booster.ui.similar_image.permission.PermissionEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.core.AutoStartLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionRepairTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * Builds the Intent whose PERMISSION_EXTRA picks the card GuideDialogActivity shows; type is
     * one of its *_TYPE constants.
     */
    private static Intent guideIntent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), GuideDialogActivity.class)
                .putExtra(GuideDialogActivity.PERMISSION_EXTRA, type);
    }

    @Test
    public void guideCardShowsForItsTypeAndClosesOnATouch() {
        GuideDialogActivity activity = Robolectric.buildActivity(GuideDialogActivity.class, guideIntent(GuideDialogActivity.AUTO_TYPE)).setup().get();
        ViewGroup container = activity.findViewById(R.id.dialog_container);
        // Exactly one card is expected inside the container for AUTO_TYPE.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.notification_guide_dialog_info));

        // A single ACTION_DOWN at (10, 10) is enough to finish the activity; no ACTION_UP follows.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideCardClosesByItselfAfterItsTime() {
        GuideDialogActivity activity = Robolectric.buildActivity(GuideDialogActivity.class, guideIntent(GuideDialogActivity.NOTIFY_TYPE)).setup().get();
        // Advancing to 100 ms short of TIME_LIMIT must leave the card open; the next 200 ms put
        // the clock 100 ms past it, so the close must fire in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuideDialogActivity.TIME_LIMIT - 100));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyScreenAsksForThePermissionsAndBroadcastsWhatWasGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions to ask for go under the empty-string extra key.
        Intent intent = new Intent(app, PermissionEmptyActivity.class).putExtra("", new String[]{CAMERA});
        PermissionEmptyActivity activity = Robolectric.buildActivity(PermissionEmptyActivity.class, intent).setup().get();
        assertArrayEquals(new String[]{CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The permission is granted on the shadow while the callback below is handed DENIED; the
        // GRANTED value expected in the broadcast therefore has to come from the current
        // permission state, not from the grantResults array passed in.
        shadowOf(app).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones may have been sent during setup.
        Intent result = sent.get(sent.size() - 1);
        // The result broadcast must be limited to the app's own package.
        assertEquals(app.getPackageName(), result.getPackage());
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, result.getIntArrayExtra(""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyScreenRelaunchedAsksForTheNewIntentsPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PermissionEmptyActivity> controller = Robolectric.buildActivity(PermissionEmptyActivity.class,
                new Intent(app, PermissionEmptyActivity.class).putExtra("", new String[]{CAMERA})).setup();
        // Delivering a new Intent to the running activity must trigger a fresh request with the
        // new Intent's permissions, not the first one's.
        controller.newIntent(new Intent(app, PermissionEmptyActivity.class).putExtra("", new String[]{LOCATION}));
        assertArrayEquals(new String[]{LOCATION}, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void autoStartFallsBackToTheAppsSettingsPageInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // Called with the application context, so the started Intent needs FLAG_ACTIVITY_NEW_TASK,
        // as Android requires when an activity is started outside an activity.
        AutoStartLauncher.launchAutoStartSettings(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The fallback page is identified by its data URI, whose scheme-specific part must be the
        // app's package name.
        assertEquals(app.getPackageName(), started.getData().getSchemeSpecificPart());
    }

    @Test
    @Config(application = BoostApplication.class)
    public void eptStartsANestedIntentOfTheAppOnlyAndClosesAfterItsTime() {
        Application app = RuntimeEnvironment.getApplication();
        Intent own = new Intent(app, GuideDialogActivity.class);
        EptActivity activity = Robolectric.buildActivity(EptActivity.class,
                new Intent(app, EptActivity.class).putExtra(EptActivity.EXTRA_INTENT, own)).setup().get();
        // The nested Intent itself is started, with FLAG_ACTIVITY_NEW_TASK added on top of its own
        // flags.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Three seconds of looper time is enough for EptActivity's close timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());

        // A component in another package must not be started at all, so nothing is recorded on the
        // refusing activity's shadow.
        Intent foreign = new Intent().setComponent(new ComponentName("com.other.app", "com.other.app.Main"));
        EptActivity refusing = Robolectric.buildActivity(EptActivity.class,
                new Intent(app, EptActivity.class).putExtra(EptActivity.EXTRA_INTENT, foreign)).setup().get();
        assertNull(shadowOf(refusing).getNextStartedActivity());
    }
}
