package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.app.booster.ui.similar_image.SimilarImagefilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PolicyConfig;
import app.core.PolicyStore;
import app.core.AppPrefs;
import app.core.ClickGuard;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The stores under the hidden (empty) name outlive a test in statics: leave them empty for the next one. */
    @org.junit.After
    public void emptyTheHiddenNameStores() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
    }

    @Before
    public void consentGivenAndNotificationsOff() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.app.booster.app.ConsentedApp.usePolicyStoreOf(app);
        // The start registers the ad policies after a step that a hidden string stops (README): register them here.
        PolicyConfig.initStartup();
        AppPrefs.getInstance().setLoggedIn(true);
        // With notifications on (the system's or the app's own switch), MainActivity's ongoing notification stops at
        // a hidden string (NotificationChannelManager asks getSystemService("") for the NotificationManager): see README.
        shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        AppPrefs.setNotificationsEnabled(false);
    }

    private static String clickAndGetStarted(FragmentActivity activity, View root, int id) {
        return tapAndGetStarted(activity, View::performClick, root.findViewById(id));
    }

    private static String tapAndGetStarted(FragmentActivity activity, java.util.function.Consumer<View> tap, View view) {
        ClickGuard.reset();
        tap.accept(view);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    /**
     * Starts the main screen. Its onCreate stops at a hidden string (README): PolicyStore keeps every value
     * under the key "", so the launch count written as a long is read back as a boolean. The screen is set
     * up by then (views, tabs, drawer); the test goes on from there.
     */
    private static MainActivity startMain() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            controller.setup();
        } catch (ClassCastException hiddenKeyStop) {
            assertTrue(hiddenKeyStop.getStackTrace()[1].getClassName().endsWith("PolicyStore"));
        }
        return controller.get();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } catch (ClassCastException hiddenKeyStop) {
            // CleanFragment's first show stops at a hidden string (README): PrefsManager keeps its values under
            // the key "", so the virus-risk count is read back from a long. Its views are set up by then, but
            // not the tiles' listeners: the test hands each tile to the fragment's own onClick.
            assertTrue(hiddenKeyStop.getStackTrace()[2].getClassName().endsWith("CleanFragment"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainScreenShowsTheHomeTabAndItsDrawerOpensEachScreen() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeFragment);

        View root = main.getWindow().getDecorView();
        assertEquals(MenuActivity.class.getName(), clickAndGetStarted(main, root, R.id.setting_btn));
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(main, root, R.id.about_btn));
        assertEquals(MyDeviceStatusActivity.class.getName(), clickAndGetStarted(main, root, R.id.my_device_status));
    }

    @Test
    public void aNotificationActionOnTheMainScreenOpensItsScreen() {
        MainActivity main = startMain();
        shadowOf(main).getNextStartedActivity();
        main.onNewIntent(new Intent(main.getPackageName()));
        assertEquals(CleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaunchActionOpensItsScreenOnceEvenAfterThePermissionAnswer() {
        Intent launch = new Intent(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        try {
            controller.setup();
        } catch (ClassCastException hiddenKeyStop) {
            // onCreate stops at PolicyStore's single hidden key, as in startMain
        }
        MainActivity main = controller.get();
        emptyTheHiddenNameStores(); // else the answer stops at the same hidden key
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE, new String[]{""},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        int cleanStarts = 0;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && CleanActivity.class.getName().equals(started.getComponent().getClassName())) {
                cleanStarts++;
            }
        }
        assertEquals(1, cleanStarts);
    }

    @Test
    public void eachTileOfTheCleanTabOpensItsScreen() {
        CleanFragment clean = CleanFragment.newInstance();
        FragmentActivity activity = host(clean);
        View root = clean.getView();
        assertEquals(MemBoostActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.ll_phone_boost)));
        assertEquals(CpuCoolActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.ll_phone_cool)));
        assertEquals(BatterySaverActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.ll_battery_saver)));
        assertEquals(AppManagerActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.cl_apps_manager)));
        assertEquals(PermissionActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.permission_tips)));
        assertEquals(NotificationManagerActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.ll_notification_clean)));
        assertEquals(PictureBackupActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.ll_image_recovery)));
        assertEquals(com.app.booster.module.locker.LockSplashActivity.class.getName(), tapAndGetStarted(activity, clean::onClick, root.findViewById(R.id.cl_app_lock)));
    }

    @Test
    public void theCleanTabsStatusBarSpaceIsTheStatusBarsHeight() {
        CleanFragment clean = CleanFragment.newInstance();
        FragmentActivity activity = host(clean);
        assertEquals(app.core.DisplayUtils.getStatusBarHeight(activity),
                clean.getView().findViewById(R.id.status_bar_space).getLayoutParams().height);
    }

    @Test
    public void aCancelledPermissionRequestOfTheCleanTabOpensNothing() {
        CleanFragment clean = CleanFragment.newInstance();
        FragmentActivity activity = host(clean);
        // the similar images' permission request (20002): cancelled, the answer has no results
        clean.onRequestPermissionsResult(20002, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachEntryOfTheHomeTabOpensItsScreen() {
        HomeFragment home = new HomeFragment();
        FragmentActivity activity = host(home);
        View root = home.getView();
        assertEquals(WifiTestActivity.class.getName(), clickAndGetStarted(activity, root, R.id.wifi_test));
        assertEquals(com.app.booster.ui.wifi.detect.WifiDetectActivity.class.getName(), clickAndGetStarted(activity, root, R.id.self_wifi));
        assertEquals(PingFuncActivity.class.getName(), clickAndGetStarted(activity, root, R.id.ping_wifi));
        assertEquals(CpuCoolActivity.class.getName(), clickAndGetStarted(activity, root, R.id.cpu_cool));
    }

    @Test
    public void theChannelConfigurationStopsBeforeItsTabs() {
        PolicyStore.setLastAction(0);
        PolicyConfig.applyPolicyList("{\"\": true}");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            controller.setup();
            fail("the channel decision lies under PolicyStore's single hidden key (README)");
        } catch (ClassCastException hiddenKeyStop) {
            // The decision, an int, is read back as the user token (a String) by the first ad policy lookup.
            assertEquals("getUserToken", hiddenKeyStop.getStackTrace()[1].getMethodName());
            assertTrue(hiddenKeyStop.getStackTrace()[1].getClassName().endsWith("PolicyStore"));
        }
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        assertNull("the tabs are not set up", pager.getAdapter());
    }

    @Test
    public void backShowsTheExitOverlayUntilItsAdPolicyStops() {
        MainActivity main = startMain();
        try {
            main.onBackPressed();
            fail("the exit overlay's ad policy lookup reads PolicyStore's single hidden key (README)");
        } catch (ClassCastException hiddenKeyStop) {
            assertEquals("getUserToken", hiddenKeyStop.getStackTrace()[1].getMethodName());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_dialog).getVisibility());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what onCreate started
        }
        // The stop comes before the overlay's buttons get their listeners: cancel does not reach ExitActivity.
        assertNull(clickAndGetStarted(main, main.getWindow().getDecorView(), R.id.bt_cancel));
    }

    @Test
    public void theDrawersFeedbackSendsTheNoteThroughAChooser() {
        MainActivity main = startMain();
        clickAndGetStarted(main, main.getWindow().getDecorView(), R.id.feedback_btn);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof app.core.FeedbackDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_feedback_send).performClick();
        assertNotNull("an empty note is refused", ((android.widget.EditText) dialog.findViewById(R.id.et_feedback)).getError());
        ((android.widget.EditText) dialog.findViewById(R.id.et_feedback)).setText("the scan is slow");
        dialog.findViewById(R.id.tv_feedback_send).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("the scan is slow", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }
}
