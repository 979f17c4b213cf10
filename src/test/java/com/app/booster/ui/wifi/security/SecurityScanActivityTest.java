package com.app.booster.ui.wifi.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.core.SceneHelper;
import app.core.SecurityState;
import app.core.WifiChecksTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class SecurityScanActivityTest {

    private BoostApplication app;

    @Before
    public void setUp() {
        app = BoostApplication.getInstance();
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class), service.onBind(null));
        SceneHelper.setSceneEnabled(app, false);
    }

    private SecurityScanActivity scan() throws InterruptedException {
        ActivityController<SecurityScanActivity> controller = Robolectric.buildActivity(SecurityScanActivity.class).setup();
        SecurityScanActivity activity = controller.get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (activity.getPresenter() == null || activity.getCheckingList() == null || !allChecked(activity))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static boolean allChecked(SecurityScanActivity activity) {
        String waiting = activity.getString(R.string.check_waiting);
        String running = activity.getString(R.string.check_running);
        for (int step = 0; step < activity.getPresenter().getStepCount(); step++) {
            String text = status(activity, step);
            if (text.equals(waiting) || text.equals(running)) {
                return false;
            }
        }
        return true;
    }

    private static String status(SecurityScanActivity activity, int step) {
        android.view.ViewGroup rows = activity.findViewById(R.id.checking_list);
        return ((TextView) rows.getChildAt(step).findViewById(R.id.check_status)).getText().toString();
    }

    @Test
    public void openNetworkIsReportedUnencrypted() throws Exception {
        WifiChecksTest.connectWifi(app, "[ESS]");
        SecurityScanActivity activity = scan();
        assertEquals(app.getString(R.string.check_fail), status(activity, 0));
        assertEquals(app.getString(R.string.check_pass), status(activity, 1));
        assertEquals(SecurityState.Unencrypted, activity.securityState);
    }

    @Test
    public void securedNetworkIsSafe() throws Exception {
        WifiChecksTest.connectWifi(app, "[WPA2-PSK-CCMP][ESS]");
        SecurityScanActivity activity = scan();
        assertEquals(app.getString(R.string.check_pass), status(activity, 0));
        assertEquals(SecurityState.Safe, activity.securityState);
    }

    @Test
    public void offlineOpensTheResultAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class).setup().get();
        assertEquals(SecurityState.Unavailable, activity.securityState);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
