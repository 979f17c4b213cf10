/*
 * Robolectric tests of ScanPresenter's Wi-Fi checks. connectWifi sets Robolectric's network state
 * through shadows: active network info, a connection, a scan result that matches it and DHCP info.
 * A test may then override one part, such as the DHCP info, and calls ScanPresenter.check once for
 * each step on the connection info.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Wi-Fi checks against Robolectric's Wi-Fi and connectivity state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiChecksTest {

    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Connects Robolectric's Wi-Fi to "Home" with the given capabilities (DHCP with DNS and gateway). */
    public static void connectWifi(Context context, String capabilities) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The shadow's own WifiInfo is edited and then set back, so later getConnectionInfo calls
        // return these values.
        WifiInfo info = wm.getConnectionInfo();
        org.robolectric.shadows.ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID("Home");
        shadowInfo.setBSSID("aa:bb:cc:dd:ee:ff");
        shadowInfo.setRssi(-50);
        shadowOf(wm).setConnectionInfo(info);
        // Uses the connection's SSID and BSSID, so a check can find the connected network's
        // capabilities among the scan results.
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.BSSID = "aa:bb:cc:dd:ee:ff";
        result.capabilities = capabilities;
        shadowOf(wm).setScanResults(Collections.singletonList(result));
        DhcpInfo dhcp = new DhcpInfo();
        // Both fields are nonzero, so DNS and gateway are present unless a test replaces this
        // DhcpInfo.
        dhcp.dns1 = 0x0101A8C0;
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    @Test
    public void weakCipherAndMissingDhcpFail() {
        connectWifi(context, "[WEP][ESS]");
        // A new DhcpInfo leaves dns1 and gateway at their default of 0, which the DNS and gateway
        // steps are expected to treat as missing.
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        WifiInfo info = NetworkUtils.getConnectionInfo(context);
        // WEP counts as encryption but not as a strong cipher.
        assertTrue(ScanPresenter.check(context, info, ScanPresenter.STEP_ENCRYPTION));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_STRONG_CIPHER));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_DNS));
        assertFalse(ScanPresenter.check(context, info, ScanPresenter.STEP_GATEWAY));
    }
}
