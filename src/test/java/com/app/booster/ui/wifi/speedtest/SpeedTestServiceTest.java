/*
 * Tests the speed test service by itself, and also checks that the speed test screen releases it.
 * The main test serves a throttled 512 KiB download and an empty upload response from a local
 * server, starts ping and download directly on the service, and runs the main looper until
 * uploadStopped is set. It then checks the latency flag, the request order and that two positive
 * rates were broadcast. broadcastRates collects those rates from every broadcast Robolectric
 * recorded, and useServer, which the security scan tests share, points the service at a test
 * server.
 */
package com.app.booster.ui.wifi.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.WifiSpeedTestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.SpeedTestManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class SpeedTestServiceTest {

    /** The rates that the service broadcast (its extras all sit under the hidden key ""). */
    private static List<Long> broadcastRates(Application app) {
        List<Long> rates = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts with no extras, or with a value that is not a Long, are skipped, so only
            // rate broadcasts are counted.
            Object value = intent.getExtras() == null ? null : intent.getExtras().get("");
            if (value instanceof Long) {
                rates.add((Long) value);
            }
        }
        return rates;
    }

    /** Points the ping hosts and the download and upload URLs at the test's server. */
    public static void useServer(Context context, MockWebServer server) {
        // Each ping host is written as host:port, and commit writes synchronously, so a service
        // created afterwards reads these values.
        context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SpeedTestManager.KEY_PING_HOSTS, "127.0.0.1:" + server.getPort())
                .putString(SpeedTestManager.KEY_DOWNLOAD_URL, server.url("/down").toString())
                .putString(SpeedTestManager.KEY_UPLOAD_URL, server.url("/up").toString()).commit();
    }

    @Test
    public void measuresLatencyThenDownloadThenUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // The 512 KiB body is released in four 128 KiB chunks, 50 ms apart, so the download takes
        // measurable time and yields a rate above zero.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[512 * 1024])).throttleBody(128 * 1024, 50, TimeUnit.MILLISECONDS));
        // This empty response answers the upload POST.
        server.enqueue(new MockResponse());
        server.start();
        useServer(app, server);
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);

        // Only ping and download are started here; the upload request still reaches the server,
        // and the wait below ends on uploadStopped.
        service.startPing();
        service.startDownload();
        long end = System.currentTimeMillis() + 20000;
        // The loop waits up to 20 seconds and advances the looper clock 100 ms per round.
        while (System.currentTimeMillis() < end && !service.uploadStopped) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The server is shut down before the checks; takeRequest still returns the requests it had
        // already recorded.
        server.shutdown();

        assertTrue(SpeedTestService.getLatencyReported(service));
        // The first request is the download of /down, and the second is the upload, sent as POST.
        assertEquals("/down", server.takeRequest().getPath());
        assertEquals("POST", server.takeRequest().getMethod());
        List<Long> rates = broadcastRates(app);
        // There must be exactly two rate broadcasts, both above zero.
        assertEquals(2, rates.size());
        assertTrue(rates.get(0) > 0 && rates.get(1) > 0);
    }

    @Test
    public void leavingTheSpeedTestScreenReleasesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        SpeedTestService service = Robolectric.setupService(SpeedTestService.class);
        // Makes bindService for SpeedTestService return this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class), service.onBind(null));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WifiSpeedTestActivity.class).create().destroy();
        // No binding remains and one unbind is recorded, so destroying the screen released the
        // connection.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
