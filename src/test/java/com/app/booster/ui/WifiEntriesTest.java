/*
 * Robolectric tests for the home tab's Wi-Fi entries (Wi-Fi test, LAN scan, ping, nearby list) and
 * the network-change receivers. Before each test the app is bound to its policy store and a WPA2
 * Wi-Fi connection is faked; after each, the preference file named "" is cleared. openFromHome
 * clicks an entry in a freshly hosted HomeFragment, checks which screen it started and returns an
 * unstarted controller built from that Intent; runLooperUntil then pumps the main looper while the
 * screen's background work runs.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.app.ConsentedApp;
import com.app.booster.ui.wifi.detect.WifiDetectActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.SecurityScanActivity;

import java.net.ServerSocket;

import app.core.ClickGuard;
import app.core.ScanPresenter;
import app.core.SceneHelper;
import app.core.SpeedTestManager;
import app.core.WifiChecksTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Wi-Fi test, LAN and ping screens as the home tab's entries start them, and the network receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoostApplication.class)
public class WifiEntriesTest {

    /**
     * Set in setUp for each test.
     */
    private BoostApplication app;

    @Before
    public void setUp() {
        app = (BoostApplication) RuntimeEnvironment.getApplication();
        ConsentedApp.usePolicyStoreOf(app);
        // The faked network's capability string marks it as WPA2-PSK with CCMP.
        WifiChecksTest.connectWifi(app, "[WPA2-PSK-CCMP][ESS]");
    }

    @After
    public void emptyTheHiddenNameStore() {
        app.getSharedPreferences("", 0).edit().clear().commit();
    }

    /** Clicks a home-tab entry and opens the screen it starts with the Intent it starts it with. */
    private <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> openFromHome(Class<T> screen, int entry) {
        // A new fragment and host per call, so no click or view state carries over between
        // openings.
        HomeFragment home = new HomeFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Reset before the click, so that state from earlier clicks cannot affect this one.
        ClickGuard.reset();
        home.getView().findViewById(entry).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Returned without setup, so each caller decides when setup runs and whether it is inside
        // a try.
        return Robolectric.buildActivity(screen, started);
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each round so posted callbacks run;
     * on timeout it returns without failing, leaving the check to the caller.
     */
    private static void runLooperUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The Wi-Fi test marks each item, then stops at a hidden string (README): the home tab's click keeps the test
     * count under PolicyStore's single hidden key, and the result's ad policy lookup reads it back as the user token.
     */
    @Test
    public void wifiTestMarksEachItemThenStopsAtTheHiddenKey() throws Exception {
        org.robolectric.android.controller.ActivityController<WifiTestActivity> screen = openFromHome(WifiTestActivity.class, R.id.wifi_test);
        WifiTestActivity activity = screen.get();
        try {
            // on a slow machine the checks may end while the screen is still being set up
            screen.setup();
            // The condition is never true, so the loop runs until the expected exception or the
            // full 15 s.
            runLooperUntil(() -> false);
            fail("the result's ad policy lookup reads PolicyStore's single hidden key");
        } catch (ClassCastException hiddenKeyStop) {
            assertEquals("getUserToken", hiddenKeyStop.getStackTrace()[1].getMethodName());
        }
        ViewGroup rows = activity.findViewById(R.id.checking_list);
        // Steps are numbered from 0, so a run through STEP_STRONG_CIPHER leaves STEP_STRONG_CIPHER
        // + 1 rows.
        assertEquals(ScanPresenter.STEP_STRONG_CIPHER + 1, rows.getChildCount());
        for (int item = 0; item < rows.getChildCount(); item++) {
            assertEquals(app.getString(R.string.check_pass), ((TextView) rows.getChildAt(item).findViewById(R.id.check_status)).getText().toString());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_wifi_test_tip).getVisibility());
    }

    @Test
    public void theConnectedNetworkStaysInTheNearbyList() {
        HomeFragment home = new HomeFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Loads the scan results of the faked connection, giving one nearby network.
        home.loadScanResults();
        assertEquals(1, home.wifiList.size());

        // Marking the connected network must keep it in the list without adding a second entry.
        home.markConnectedWifi("Home", 1);
        assertEquals(1, home.wifiList.size());
        assertEquals("Home", home.wifiList.get(0).getSsid());
    }

    @Test
    public void pingShowsOneTimePerHostAndTheTimeoutValueForADeadHost() throws Exception {
        int deadPort;
        // Binding to port 0 and closing at once yields a port that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            deadPort = closed.getLocalPort();
        }
        // The live socket stays open during the ping, so connections to its port are accepted into
        // its backlog without an accept() call.
        try (ServerSocket live = new ServerSocket(0)) {
            // Both hosts are stored as comma-separated host:port pairs before the screen opens,
            // which reads them.
            app.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE).edit().putString(SpeedTestManager.KEY_PING_HOSTS,
                    "127.0.0.1:" + live.getLocalPort() + ",127.0.0.1:" + deadPort).commit();
            PingFuncActivity activity = openFromHome(PingFuncActivity.class, R.id.ping_wifi).setup().get();
            // The ping_times view may be added only after the pings end, so the loop waits for it.
            runLooperUntil(() -> activity.findViewById(R.id.ping_times) != null);
            ViewGroup times = activity.findViewById(R.id.ping_times);
            assertEquals(2, times.getChildCount());
            String first = ((TextView) times.getChildAt(0)).getText().toString();
            // The live host must show some time other than 999 ms; the message is the line itself
            // so a failure shows it.
            assertTrue(first, first.startsWith("Host 1: ") && !first.equals("Host 1: 999 ms"));
            // A host that refuses the connection is shown with 999 ms.
            assertEquals("Host 2: 999 ms", ((TextView) times.getChildAt(1)).getText().toString());
        }
    }

    /** The LAN screen lists this device; the hidden command (Runtime.exec("")) reads no neighbour table (README). */
    @Test
    public void lanScreenListsThisDeviceOnly() {
        WifiDetectActivity activity = openFromHome(WifiDetectActivity.class, R.id.self_wifi).setup().get();
        RecyclerView list = activity.findViewById(R.id.m_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The only item is this device, read through the screen's static getAdapter.
        assertTrue(WifiDetectActivity.getAdapter(activity).getItem(0).isLocalDevice());
        // The finish text is formatted with the device count, 1.
        assertEquals(app.getString(R.string.wifi_detect_scan_finish, 1), ((TextView) activity.findViewById(R.id.tv_scanning)).getText().toString());
    }

    /**
     * Both network-change receivers hand a change on Wi-Fi to the scene receiver, which opens the security
     * scan while the scene is on. The ui one answers only its hidden action (""), so a real connectivity
     * broadcast passes it by (README); HomeFragment's Wi-Fi receiver hands its event to its listener.
     */
    @Test
    public void networkReceiversHandTheirEventsOn() {
        // The scene must be on, or no security scan would be opened.
        SceneHelper.setSceneEnabled(app, true);
        new com.app.booster.trash.model.db.NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SecurityScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        com.app.booster.ui.wifi.scene.NetworkChangeReceiver sceneReceiver = new com.app.booster.ui.wifi.scene.NetworkChangeReceiver();
        sceneReceiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The scene receiver ignores CONNECTIVITY_ACTION, so nothing is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        sceneReceiver.onReceive(app, new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SecurityScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A one-element array so the lambda can store the NetworkInfo it is handed.
        android.net.NetworkInfo[] handed = new android.net.NetworkInfo[1];
        com.app.booster.ui.wifi.connect.WifiBroadcastReceiver wifiReceiver = new com.app.booster.ui.wifi.connect.WifiBroadcastReceiver();
        wifiReceiver.setListener((intent, info) -> handed[0] = info);
        // The active NetworkInfo comes from the Wi-Fi connection faked in setUp.
        android.net.NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        wifiReceiver.onReceive(app, new Intent("").putExtra("", info));
        // The listener must get the same NetworkInfo that was put in the Intent.
        assertEquals(info, handed[0]);
    }
}
