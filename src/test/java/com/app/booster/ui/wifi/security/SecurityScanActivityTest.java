/*
 * Runs the security scan screen under Robolectric, with a local HTTP server for its speed part and
 * the speed test service bound in-process. Each scan test connects a simulated Wi-Fi, builds the
 * activity and polls the main looper until no check row reads waiting or running, then checks the
 * row statuses and the activity's securityState. The offline tests set no active network and check
 * that the scan jumps to the result screen and that destroy unbinds the service. The last two
 * tests exercise the progress views directly: their measured heights, and the full ring drawn
 * after finish.
 */
package com.app.booster.ui.wifi.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.app.ConsentedApp;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import com.app.booster.ui.wifi.speedtest.SpeedTestServiceTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.SceneHelper;
import app.core.ScreenUtils;
import app.core.SecurityState;
import app.core.WifiChecksTest;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The security scan as the scene receiver opens it (no extras), its speed part against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class SecurityScanActivityTest {

    private BoostApplication app;
    private SpeedTestService service;
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with its own
     * queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = (BoostApplication) RuntimeEnvironment.getApplication();
        // The responses go out in request order: this body answers the download request (/down),
        // and the empty response after it answers the upload (/up), as the secured-network test
        // asserts.
        server.enqueue(new MockResponse().setBody("speed"));
        server.enqueue(new MockResponse());
        server.start();
        // Writes the server's address into the ping, download and upload preferences before the
        // service is created.
        SpeedTestServiceTest.useServer(app, server);
        service = Robolectric.setupService(SpeedTestService.class);
        // Makes bindService for SpeedTestService return this service's binder, so the activity
        // talks to the same instance the tests inspect through uploadStopped.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class), service.onBind(null));
        SceneHelper.setSceneEnabled(app, false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds and resumes the scan, then sleeps 20 ms and runs the main looper, for up to 10
     * seconds, until allChecked holds. On a timeout it returns anyway, and the status assertions
     * then show which row lagged.
     */
    private SecurityScanActivity scan() throws InterruptedException {
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !allChecked(activity)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * A row counts as done once its text is neither check_waiting nor check_running, so both pass
     * and fail end the wait; only rows below getStepCount are looked at.
     */
    private static boolean allChecked(SecurityScanActivity activity) {
        for (int step = 0; step < activity.getPresenter().getStepCount(); step++) {
            String text = status(activity, step);
            if (text.equals(activity.getString(R.string.check_waiting)) || text.equals(activity.getString(R.string.check_running))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The step index is also the child index in checking_list.
     */
    private static String status(SecurityScanActivity activity, int step) {
        ViewGroup rows = activity.findViewById(R.id.checking_list);
        return ((TextView) rows.getChildAt(step).findViewById(R.id.check_status)).getText().toString();
    }

    @Test
    public void openNetworkIsReportedUnencrypted() throws Exception {
        // An [ESS] capabilities string carries no encryption flag.
        WifiChecksTest.connectWifi(app, "[ESS]");
        SecurityScanActivity activity = scan();
        // On the open network step 0 fails while step 1 still passes.
        assertEquals(app.getString(R.string.check_fail), status(activity, 0));
        assertEquals(app.getString(R.string.check_pass), status(activity, 1));
        assertEquals(SecurityState.Unencrypted, activity.securityState);
    }

    /**
     * In a run (the start stopped at the ongoing notification, README) the scan checks the network and measures
     * the speed, then stops: the service's broadcasts carry hidden actions, and the scan's first
     * {@code equals("")} takes each of them (README), so the speed rows and the result screen are not reached.
     */
    @Test
    @Config(application = ConsentedApp.class)
    public void securedNetworkIsSafeThenTheSpeedPartStops() throws Exception {
        // With WPA2 capabilities, every step below getStepCount must pass.
        WifiChecksTest.connectWifi(app, "[WPA2-PSK-CCMP][ESS]");
        SecurityScanActivity activity = scan();
        for (int step = 0; step < activity.getPresenter().getStepCount(); step++) {
            assertEquals(app.getString(R.string.check_pass), status(activity, step));
        }
        assertEquals(SecurityState.Safe, activity.securityState);

        // This loop waits up to 20 seconds and advances the looper clock 100 ms per round, so that
        // the service's delayed steps come due; it stops as soon as the upload has stopped.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !service.uploadStopped) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // With a one-second limit, takeRequest returns null if no request arrived, and getPath
        // then throws instead of the test hanging; the download must come before the upload.
        assertEquals("/down", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("/up", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // Rows 6 and 7 lie past getStepCount, so allChecked never waited on them; they are still
        // waiting because the speed part did not reach them.
        assertEquals(app.getString(R.string.check_waiting), status(activity, 6));
        assertEquals(app.getString(R.string.check_waiting), status(activity, 7));
        // No activity was started, so the result screen was not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineOpensTheResultAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only create() runs: with no active network the state is already settled during onCreate.
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class).create().get();
        assertEquals(SecurityState.Unavailable, activity.securityState);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started intent targets SecurityResultActivity, and the scan finishes itself.
        assertEquals(SecurityResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScanReleasesTheSpeedTestService() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SecurityScanActivity.class).create().destroy();
        // No binding remains and exactly one unbind is recorded, so the connection made during the
        // activity's short life was released on destroy.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void progressViewsTakeTheirOwnHeightUnderAnExactWidth() {
        // The width is fixed at exactly 300 px and the height is left open, so each view picks its
        // own height.
        int exact = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ProcessPoints points = new ProcessPoints(app);
        points.measure(exact, free);
        // ProcessPoints is measured against dpToPx of 46 dp, while DuProgressBar below is measured
        // against dp2px of 46 dp, under an AT_MOST bound of 1000 px.
        assertEquals(ScreenUtils.dpToPx(app, 46), points.getMeasuredHeight());
        DuProgressBar bar = new DuProgressBar(app);
        bar.measure(exact, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(ScreenUtils.dp2px(app, 46), bar.getMeasuredHeight());
    }

    @Test
    public void finishingTheProgressBarDrawsTheFullRing() {
        List<Float> sweeps = new ArrayList<>();
        // This Canvas records only the sweep angle of each drawArc call.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        };
        DuProgressBar bar = new DuProgressBar(app);
        // finish follows start(60000) at once, so the very first draw must already show the full
        // sweep.
        bar.start(60000);
        bar.finish();
        bar.onDraw(canvas);
        bar.onDraw(canvas);
        // The two draws gave exactly two arcs, both at 360, so the ring stays full after
        // finishing.
        assertEquals(Arrays.asList(360f, 360f), sweeps);
    }
}
