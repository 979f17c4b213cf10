package com.app.booster.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.AdPlacements;
import app.core.ApiSettings;
import app.core.PlacementConfigs;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BoostApplicationTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        System.setProperty(ApiSettings.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        RxJavaPlugins.reset();
        System.clearProperty(ApiSettings.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static boolean hasScreenReceiver() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if ("ScreenBroadcast".equals(wrapper.getBroadcastReceiver().getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutConsentOnlyTheFirstPartRuns() {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(app, BoostApplication.getInstance());
        assertTrue(app.shouldShowConcealDialog());
        assertFalse(app.mAdInit);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertFalse(hasScreenReceiver());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void withConsentTheStartRunsThrough() throws Exception {
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.shouldShowConcealDialog());
        assertTrue("the ad SDK init completed", app.mAdInit);
        assertNotNull("PolicyConfig.initStartup set the policies", PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
        assertTrue(hasScreenReceiver());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("the service name is a hidden string: the first post finds no manager", shadowOf(nm).getNotification(100));
        ConsentedApp.TIMER.advanceTimeBy(30, TimeUnit.SECONDS);
        assertNotNull("the 30-second refresh posts the ongoing notification", shadowOf(nm).getNotification(100));

        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            RecordedRequest request = server.takeRequest(3, TimeUnit.SECONDS);
            if (request == null) {
                break;
            }
            paths.add(request.getPath());
        }
        assertTrue(paths.contains("/config"));
        assertTrue(paths.contains("/location"));
    }
}
