/*
 * Robolectric tests, under BoostApplication, of the LAN device scan and the latency probe task.
 * The scan test runs the presenter and records each device list its view receives. The latency
 * test points the ping-host preference at a local mock server and at a closed port, then starts
 * the task. It then polls, idling the main looper, until onFinished arrives or 20 seconds pass.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The LAN scan and the latency probes against servers that the test provides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class LanAndLatencyTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The neighbour table is read through a hidden command (Runtime.exec(""), README): the scan lists this device. */
    @Test
    public void lanScanListsThisDeviceOnly() {
        List<List<Device>> found = new ArrayList<>();
        // Only onDevicesFound records anything; the first list it delivers is the one checked.
        NetworkScanPresenter presenter = new NetworkScanPresenter(new NetworkScanContract.ScanView() {
            public void showDeviceCount(int count) { }
            public void onDevicesFound(List<Device> devices) { found.add(devices); }
            public void setScanTime(long scanTime) { }
            public void showNetworkName(String ssid) { }
        });
        // run is called directly on the test thread, and the test expects the device list to have
        // been delivered when it returns.
        presenter.run();

        List<Device> devices = found.get(0);
        assertEquals(1, devices.size());
        assertEquals(android.os.Build.MODEL, devices.get(0).deviceName);
    }

    @Test
    public void latencyComesFromProbesOfTheSetHosts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        int deadPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        String live = "127.0.0.1:" + server.getPort();
        // Entries are comma-separated host:port pairs, and the test expects them to be probed
        // instead of the host list given to PingTask.
        context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SpeedTestManager.KEY_PING_HOSTS, "127.0.0.1:" + deadPort + "," + live).commit();
        List<LatencyResult> results = new ArrayList<>();
        boolean[] finished = {false};
        PingTask task = new PingTask(Arrays.asList("unused.invalid"), new PingCallback() {
            public void onResult(LatencyResult result) { results.add(result); }
            public void onFinished() { finished[0] = true; }
        });
        task.start();
        long end = System.currentTimeMillis() + 20000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();

        // Only the live entry yields a result: its name is the whole entry, its address the host
        // part, and its latency lies below the timeout.
        assertEquals(1, results.size());
        assertEquals(live, results.get(0).getName());
        assertEquals("127.0.0.1", results.get(0).getAddress());
        assertTrue(results.get(0).getLatency() >= 0 && results.get(0).getLatency() < PingTask.TIMEOUT_MS);
        try {
            PingRunner.ping("127.0.0.1:" + deadPort);
            fail("a host that does not answer fails the probe");
        } catch (IOException expected) {
        }
    }
}
