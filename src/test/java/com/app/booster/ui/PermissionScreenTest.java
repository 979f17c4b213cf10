package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.app.booster.R;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.DeviceHelper;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    @Test
    public void listShowsWhatIsMissingAndShrinksWhenARuntimePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setNotificationsEnabled(false);
        int expected = 4 // storage, contacts, location (denied), auto-start (not confirmed)
                + (DeviceHelper.isUsageStatsGranted() ? 0 : 1)
                + (AppScanner.isAccessibilityServiceEnabled(app) ? 0 : 1);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_permission);
        assertEquals(expected, list.getAdapter().getCount());

        // the runtime permissions' names are hidden strings: granting "" grants all three
        shadowOf(app).grantPermissions("");
        screen.onRequestPermissionsResult(103, new String[]{""}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(expected - 3, list.getAdapter().getCount());
    }

    @Test
    public void relayAnswersCanceledWhenItsResultBroadcastComes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsPermissionHelper.startSettingsForResult(caller, SettingsPermissionHelper.TYPE_ACCESSIBILITY, 7);
        Intent relayIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SettingsPermissionHelper.RelayActivity relay =
                Robolectric.buildActivity(SettingsPermissionHelper.RelayActivity.class, relayIntent).setup().get();
        relay.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(relay).getResultCode());
    }
}
