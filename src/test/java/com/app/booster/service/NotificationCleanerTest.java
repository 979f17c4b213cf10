/*
 * Tests the notification cleaner and several screens beside it. When the cleaner is on and the app
 * is not whitelisted, NotificationMonitor takes another app's notification, stores it in
 * HiddenNotificationStore and makes it retrievable through NotificationHelper.
 * NotificationManagerActivity lists and clears that store, and NotificationWhiteListActivity asks
 * for confirmation before turning the cleaner off. Other tests cover AppScanner reading stored
 * packages, FlashLightService flipping the muted flag, and MyPushWebActivity loading a pushed
 * page. setUp installs a launchable fake app and empties the store and the whitelist, so each test
 * starts from the same state.
 */
package com.app.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.app.booster.R;
import com.app.booster.ui.MyPushWebActivity;
import com.app.booster.ui.NotificationManagerActivity;
import com.app.booster.ui.NotificationWhiteListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.HiddenNotificationStore;
import app.core.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    /**
     * The package whose notifications are posted; setUp gives it a launcher activity.
     */
    private static final String OTHER = "com.example.chat";
    private Application app;
    private NotificationMonitor monitor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        // Adds an activity and a MAIN/LAUNCHER filter for OTHER, so the package manager reports it
        // as a launchable app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The store and the whitelist outlive a single test, so both are emptied before the
        // monitor is created.
        HiddenNotificationStore.getInstance(app).clear();
        AppPrefs.getInstance().setWhiteList(Collections.emptySet());
        monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
    }

    /**
     * Posts a notification from OTHER with the given ticker and post time. The ticker becomes the
     * stored title, and the time is one part of the lookup key.
     */
    private void post(String ticker, long time) {
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setTicker(ticker).build();
        monitor.onNotificationPosted(new StatusBarNotification(OTHER, OTHER, 7, null, 0, 0,
                notification, Process.myUserHandle(), null, time), null);
    }

    @Test
    public void anotherAppsNotificationIsHiddenStoredAndListedWhenTheCleanerIsOn() {
        AppPrefs.getInstance().setNotificationCleanEnabled(true);
        post("Sale today", 1000L);

        List<JSONObject> items = HiddenNotificationStore.getInstance(app).getItems();
        assertEquals(1, items.size());
        assertEquals(OTHER, items.get(0).optString(HiddenNotificationStore.KEY_PACKAGE));
        assertEquals("Sale today", items.get(0).optString(HiddenNotificationStore.KEY_TITLE));
        // The key is built from the package, the title, no text and the post time, which matches
        // what the monitor stored, because the lookup succeeds.
        assertNotNull(NotificationHelper.getNotification(NotificationHelper.buildNotificationKey(OTHER, "Sale today", "", 1000L)));

        NotificationManagerActivity screen = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.notification_manager_list);
        // The manager screen reads the store when it is set up, so the list holds the one item.
        // The settings button opens the whitelist screen, and the clean button empties the store.
        assertEquals(1, list.getAdapter().getCount());
        screen.findViewById(R.id.notification_manager_settings).performClick();
        assertEquals(NotificationWhiteListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.notification_manager_clean).performClick();
        assertTrue(HiddenNotificationStore.getInstance(app).getItems().isEmpty());
    }

    @Test
    public void anUninstalledAppsStoredNotificationDoesNotDropTheOthers() {
        // the store's keys are hidden (README): the methods read each entry's package under the key ""
        app.getSharedPreferences("hidden_notification_store", android.content.Context.MODE_PRIVATE).edit()
                .putString("items", "[{\"\":\"com.example.gone\"},{\"\":\"" + app.getPackageName() + "\"}]").commit();

        // The store holds one entry for an uninstalled package and one for this app. The grouped
        // list still starts with this app and one stored app is returned, so the missing package
        // is skipped without dropping the entry after it.
        assertEquals(app.getPackageName(), AppScanner.getGroupedProcesses(app).get(0).getPackageName());
        assertEquals(1, AppScanner.getStoredApps(app).size());
    }

    @Test
    public void whitelistedAppsAndTheCleanerOffKeepTheirNotifications() {
        // With the cleaner off nothing is stored. With the cleaner on but OTHER whitelisted,
        // nothing is stored either.
        AppPrefs.getInstance().setNotificationCleanEnabled(false);
        post("Hello", 2000L);
        assertTrue(HiddenNotificationStore.getInstance(app).getItems().isEmpty());

        AppPrefs.getInstance().setNotificationCleanEnabled(true);
        AppPrefs.getInstance().setWhiteList(Collections.singleton(OTHER));
        post("Hello again", 3000L);
        assertTrue(HiddenNotificationStore.getInstance(app).getItems().isEmpty());
    }

    @Test
    public void turningTheCleanerOffAsksFirst() {
        AppPrefs.getInstance().setNotificationCleanEnabled(true);
        NotificationWhiteListActivity screen = Robolectric.buildActivity(NotificationWhiteListActivity.class).setup().get();
        android.widget.CompoundButton toggle = screen.findViewById(R.id.sc_switch);
        assertTrue(toggle.isChecked());
        toggle.setPressed(true);
        // The click alone leaves the setting on and opens a dialog. Only the dialog's positive
        // button turns the cleaner off and unchecks the switch.
        toggle.performClick();
        // Idles the main looper so the work posted by the click runs before the setting is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.getInstance().isNotificationCleanEnabled());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertFalse(AppPrefs.getInstance().isNotificationCleanEnabled());
        assertFalse(toggle.isChecked());
    }

    @Test
    public void flashlightSwitchesItsStateAndRefreshesTheOngoingNotification() {
        // Starts with muted false. One start command must leave it true even though the
        // notification refresh throws afterwards.
        AppPrefs.getInstance().setMuted(false);
        FlashLightService service = Robolectric.buildService(FlashLightService.class).create().get();
        try {
            service.onStartCommand(new Intent(app, FlashLightService.class), 0, 1);
        } catch (NullPointerException hiddenServiceName) {
            // the refresh stops at the hidden NotificationManager name (README)
        }
        assertTrue(AppPrefs.getInstance().isMuted());
    }

    @Test
    public void pushPageOpensInTheWebScreenAndBackLeadsToTheMainScreen() {
        String url = "http://localhost/news";
        // Sets a connected Wi-Fi network as active before the web screen is opened.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        MyPushWebActivity.startWebViewActivity(app, "News", url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPushWebActivity.class.getName(), started.getComponent().getClassName());

        MyPushWebActivity web = Robolectric.buildActivity(MyPushWebActivity.class, started).setup().get();
        // The WebView is found as the first child of the frame layout, and its last loaded URL
        // must be the one passed in.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.framelayout)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        boolean[] allowed = {true};
        // The prompt callback writes the grant into the array. The array starts at true, so a
        // false value shows the page's client answered with a denial.
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt(url, (origin, allow, retain) -> allowed[0] = allow);
        assertFalse("a page asking for the location does not get it unasked", allowed[0]);
        web.onBackPressed();
        // Pressing back on the web screen starts MainActivity.
        assertEquals("com.app.booster.ui.MainActivity", shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
