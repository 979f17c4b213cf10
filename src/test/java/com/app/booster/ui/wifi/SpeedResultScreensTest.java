/*
 * Opens the network detail result screen with one rate in its intent while a simulated WPA2 Wi-Fi
 * is connected and a local HTTP server answers the external-IP lookup. It first checks the values
 * the screen derives from that rate right away: the rating percent, the level icon, the bandwidth,
 * the file send time and the signal. It then polls the main looper until the two fields that are
 * filled in later, the external IP and the online device count, are set. The IP service URL goes
 * into the preferences before the activity is built, so that the screen's lookup reaches the local
 * server.
 */
package com.app.booster.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import org.robolectric.RuntimeEnvironment;

import app.core.HttpRequestFactory;
import app.core.SpeedTestManager;
import app.core.WifiChecksTest;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class SpeedResultScreensTest {

    /**
     * Each row layout holds its own tv_value, so the lookup first finds the row by its id and only
     * then finds the value view inside it.
     */
    private static String value(View root, int layout) {
        return ((TextView) root.findViewById(layout).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void detailScreenShowsTheRatingEstimatesAndNetworkFacts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The capabilities string marks a WPA2 network; the security scan tests call the same
        // helper with other strings.
        WifiChecksTest.connectWifi(context, "[WPA2-PSK-CCMP][ESS]");
        MockWebServer server = new MockWebServer();
        // The one queued body is what the screen must show as the external IP.
        server.enqueue(new MockResponse().setBody("198.51.100.2"));
        server.start();
        // commit writes the preference synchronously, so the URL is in place before the activity
        // reads it.
        context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(HttpRequestFactory.KEY_IP_SERVICE_URL, server.url("/").toString()).commit();

        // The extras' keys are hidden strings (all ""), so the one long handed in is both rates.
        long rate = 2500000L;
        // 2,500,000 bytes per second is 2,500,000 × 8 = 20,000,000 bits per second, which is the
        // 20.0Mbps checked below.
        Intent intent = new Intent(context, NetworkResultDetailInfoActivity.class).putExtra("", rate);
        NetworkResultDetailInfoActivity activity = Robolectric.buildActivity(NetworkResultDetailInfoActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // 20 Mbit/s on Wi-Fi rates 50.0%, which the screen scales by 1.3
        assertEquals("50.0%", SpeedTestManager.getInstance().getSpeedTester(3).getSpeedText(rate));
        // 50.0 × 1.3 = 65, shown with no decimals.
        assertEquals("65%", ((TextView) activity.findViewById(R.id.tv_top_percent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_second_level).getVisibility());
        assertEquals("20.0Mbps", value(root, R.id.layout_bandwidth));
        // the file's unit is a hidden string, so the 5 is bytes: a second at this rate
        assertEquals("1s", value(root, R.id.layout_send_5mb_file));
        assertEquals("-50dBm", value(root, R.id.layout_signal_strength));
        // The download speed header keeps its placeholder even though a rate was handed in.
        assertEquals("--", ((TextView) activity.findViewById(R.id.tv_download_speed)).getText().toString());

        // The IP lookup and the device count arrive asynchronously, so for up to ten seconds the
        // loop sleeps 20 ms and runs the main looper's posted work until both rows are non-empty.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (value(root, R.id.layout_external_ip).isEmpty() || value(root, R.id.layout_online_devices).isEmpty())) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the poll timed out, this fails with the row still empty.
        assertEquals("198.51.100.2", value(root, R.id.layout_external_ip));
        // the neighbour table is read through a hidden command (README): no neighbour is counted
        assertEquals("0", value(root, R.id.layout_online_devices));
        server.shutdown();
    }
}
