package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Wi-Fi checks, the LAN scan and the latency probes against Robolectric's network state and local servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class WifiChecksTest {

    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        context = BoostApplication.getInstance();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Connects Robolectric's Wi-Fi to "Home" with the given capabilities (DHCP with DNS and gateway). */
    public static void connectWifi(Context context, String capabilities) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        org.robolectric.shadows.ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID("Home");
        shadowInfo.setBSSID("aa:bb:cc:dd:ee:ff");
        shadowInfo.setRssi(-50);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.BSSID = "aa:bb:cc:dd:ee:ff";
        result.capabilities = capabilities;
        shadowOf(wm).setScanResults(Collections.singletonList(result));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101A8C0;
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    private Map<Integer, Boolean> runScan() throws InterruptedException {
        Map<Integer, Boolean> results = Collections.synchronizedMap(new TreeMap<>());
        ScanPresenter presenter = PresenterFactory.create(NetworkUtils.getConnectionInfo(context));
        presenter.setCallback(new ScanCallback() {
            @Override
            public void onStepFinish(int step, StepResult result) {
                results.put(step, (Boolean) result.value);
            }
        });
        presenter.start();
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < presenter.getStepCount() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return results;
    }

    @Test
    public void securityScanReportsAnOpenNetworkUnencrypted() throws Exception {
        connectWifi(context, "[ESS]");
        Map<Integer, Boolean> results = runScan();
        assertEquals(6, results.size());
        assertFalse(results.get(ScanPresenter.STEP_ENCRYPTION));
        assertTrue(results.get(ScanPresenter.STEP_CONNECTIVITY));
        assertTrue(results.get(ScanPresenter.STEP_DNS));
        assertTrue(results.get(ScanPresenter.STEP_SIGNAL));
    }

    @Test
    public void securityScanPassesASecuredNetwork() throws Exception {
        connectWifi(context, "[WPA2-PSK-CCMP][ESS]");
        Map<Integer, Boolean> results = runScan();
        assertFalse(results.containsValue(false));
    }

    @Test
    public void weakCipherAndMissingDhcpFail() {
        connectWifi(context, "[WEP][ESS]");
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        WifiInfo info = NetworkUtils.getConnectionInfo(context);
        assertTrue(ScanPresenter.check(context, info, ScanPresenter.STEP_ENCRYPTION));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_STRONG_CIPHER));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_DNS));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_GATEWAY));
    }

    @Test
    public void wifiTestMarksEachItem() throws Exception {
        connectWifi(context, "[WPA2-PSK-CCMP][ESS]");
        NetTestTask task = NetTestFactory.create(NetworkUtils.getNetType(context));
        List<Integer> checking = Collections.synchronizedList(new ArrayList<>());
        Map<Integer, Boolean> results = Collections.synchronizedMap(new TreeMap<>());
        task.setListener(new NetTestListener() {
            public void onItemStart(int itemId) { }
            public void onItemChecking(int itemId) { checking.add(itemId); }
            public void onItemProgress(int itemId, TestResult result) { }
            public void onItemResult(int itemId, TestResult result) { results.put(itemId, (Boolean) result.value); }
        });
        task.start();
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < task.getItemCount() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), checking);
        assertEquals(6, results.size());
        assertFalse(results.containsValue(false));
    }

    @Test
    public void lanScanListsThisDeviceAndTheNeighbourTable() throws Exception {
        File table = File.createTempFile("arp", ".txt");
        Files.write(table.toPath(), Arrays.asList(
                "IP address       HW type     Flags       HW address            Mask     Device",
                "192.168.1.1      0x1         0x2         a0:b1:c2:d3:e4:f5     *        wlan0",
                "192.168.1.23     0x1         0x2         10:20:30:40:50:60     *        wlan0",
                "192.168.1.99     0x1         0x0         00:00:00:00:00:00     *        wlan0"));
        context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkScanPresenter.KEY_NEIGHBOUR_TABLE, table.getPath()).commit();
        List<List<Device>> found = new ArrayList<>();
        NetworkScanPresenter presenter = new NetworkScanPresenter(new NetworkScanContract.ScanView() {
            public void showDeviceCount(int count) { }
            public void onDevicesFound(List<Device> devices) { found.add(devices); }
            public void setScanTime(long scanTime) { }
            public void showNetworkName(String ssid) { }
        });
        presenter.run();

        List<Device> devices = found.get(0);
        assertEquals(3, devices.size());
        assertEquals("192.168.1.1", devices.get(1).c);
        assertEquals("A0:B1:C2:D3:E4:F5", devices.get(1).id);
        assertEquals("192.168.1.23", devices.get(2).c);
    }

    @Test
    public void latencyComesFromProbesOfTheSetHosts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        String live = "127.0.0.1:" + server.getPort();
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

        assertEquals(1, results.size());
        assertEquals(live, results.get(0).getName());
        assertEquals("127.0.0.1", results.get(0).getAddress());
        assertTrue(results.get(0).getLatency() >= 0 && results.get(0).getLatency() < PingTask.TIMEOUT_MS);
        assertEquals(0f, task.getPacketLoss(), 0f);
        try {
            PingRunner.ping("127.0.0.1:" + deadPort);
            fail("a host that does not answer fails the probe");
        } catch (IOException expected) {
        }
    }
}
