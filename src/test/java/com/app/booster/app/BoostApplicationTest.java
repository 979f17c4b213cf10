/*
 * Robolectric tests of BoostApplication's startup with and without privacy consent. The first test
 * uses the manifest's application. The second uses ConsentedApp, which catches the exception that
 * ends its start so the test can inspect how far the start got. Both idle the main looper first so
 * that posted startup work has run.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AdPlacements;
import app.core.NotificationChannelManager;
import app.core.PlacementConfigs;

@RunWith(RobolectricTestRunner.class)
public class BoostApplicationTest {

    @Test
    public void withoutConsentOnlyTheFirstPartRuns() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(app, BoostApplication.getInstance());
        // With no stored consent the dialog is due, and the test expects no ad SDK init and no
        // notification.
        assertTrue(app.shouldShowConcealDialog());
        assertFalse("no ad SDK init before the consent", app.mAdInit);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void withConsentTheStartRunsUntilTheHiddenServiceName() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        // ConsentedApp stores the consent before the start, so the dialog is not due and the ad
        // init and policy setup have run.
        assertFalse(app.shouldShowConcealDialog());
        assertTrue("the ad SDK init completed", app.mAdInit);
        assertNotNull("PolicyConfig.initStartup set the scene policies", PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
        RuntimeException stop = ConsentedApp.startStop;
        assertTrue("the ongoing notification asks getSystemService for a hidden name", stop instanceof NullPointerException);
        assertEquals(NotificationChannelManager.class.getName(), stop.getStackTrace()[0].getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the start stopped inside NotificationChannelManager, the notification with id
        // 100 was never posted.
        assertNull(shadowOf(nm).getNotification(100));
    }
}
