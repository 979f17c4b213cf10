/*
 * Robolectric tests of the boost, memory, cooler and app-manager rules against a shadowed
 * ActivityManager and battery broadcasts. The scanner's installed-app list is filled directly by
 * the tests and emptied by clearScan after each one. AppPrefs is initialised again before each
 * test, so preference reads see that test's values. Killed packages are read back through the
 * shadow's getBackgroundPackage, which reports the most recent one.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @SuppressWarnings("unchecked")
    private static List<InstalledApp> scannedApps() {
        // The unchecked cast lets the tests add to and clear the list that getInstalledApps
        // returns.
        return (List<InstalledApp>) AppScanner.getInstalledApps();
    }

    private static InstalledApp app(String packageName, long size, long installTime) {
        InstalledApp app = new InstalledApp();
        app.packageName = packageName;
        app.storageSize = size;
        app.installTime = installTime;
        return app;
    }

    @Before
    public void freshPrefs() {
        AppPrefs.init(context);
    }

    @After
    public void clearScan() {
        scannedApps().clear();
    }

    @Test
    public void cpuCoolerBoostStopsNonFavouritesUpToTheLimit() {
        scannedApps().addAll(Arrays.asList(app("com.fav", 0, 0), app("com.first", 0, 0), app("com.second", 0, 0)));
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putStringSet("ignored_apps", new HashSet<>(Collections.singletonList("com.fav"))).commit();

        // com.fav is in the ignored set, so it is skipped: a limit of 1 stops only com.first, and
        // a limit of 10, above the two eligible apps, ends on com.second.
        BoostManager.getInstance().boost(1);
        assertEquals("com.first", shadowOf(activityManager).getBackgroundPackage());

        BoostManager.getInstance().boost(10);
        assertEquals("com.second", shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void memoryBoostKillsThroughActivityManagerAndReportsMemoryInKb() {
        MemoryUtil.killApps(context, new ArrayList<>(Arrays.asList("com.a", "com.b")));
        assertEquals("com.b", shadowOf(activityManager).getBackgroundPackage());

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1 GiB available and 4 GiB total are expected back as 1,048,576 and 4,194,304 KB, the
        // bytes divided by 1024.
        info.availMem = 1024L * 1024 * 1024;
        info.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf(activityManager).setMemoryInfo(info);
        assertArrayEquals(new int[]{1024 * 1024, 4 * 1024 * 1024}, MemoryUtil.getMemoryInfo());
    }

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 420 means 42.0; a sticky broadcast
     * stays readable after it is sent.
     */
    private void batteryAt(int tenthsCelsius) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        context.sendStickyBroadcast(intent);
    }

    @Test
    public void coolerMeasuresTheTemperatureDropNeverBelowZero() {
        batteryAt(420);
        assertEquals(42.0, TemperatureMonitor.getInstance().getCurrentTemp(), 0.001);
        // From 42.0 to 38.0 the drop is 4.0; the later rise to 45.0 would make a negative drop,
        // and the test expects 0 instead.
        batteryAt(380);
        assertEquals(4.0f, TemperatureMonitor.getInstance().getTemperatureDelta(), 0.001f);
        batteryAt(450);
        assertEquals(0f, TemperatureMonitor.getInstance().getTemperatureDelta(), 0.001f);
    }

    @Test
    public void appManagerSortsBySizeAndByInstallDate() {
        List<InstalledApp> apps = new ArrayList<>(Arrays.asList(app("small.old", 10, 1), app("big.new", 30, 3), app("mid.mid", 20, 2)));
        // BY_DATA_SIZE puts the largest first: 30, 20, 10. The list is reversed before
        // BY_START_TIME so that sort has to move items, putting install time 3 first and then 2.
        Collections.sort(apps, AppScanner.BY_DATA_SIZE);
        assertEquals("big.new", apps.get(0).packageName);
        assertEquals("small.old", apps.get(2).packageName);
        Collections.reverse(apps);
        Collections.sort(apps, AppScanner.BY_START_TIME);
        assertEquals("big.new", apps.get(0).packageName);
        assertEquals("mid.mid", apps.get(1).packageName);
    }

    @Test
    public void appsWithEqualMemoryOrSizeSortWithoutError() {
        List<InstalledApp> byMemory = new ArrayList<>();
        // 32 items holding only the values 0, 1 and 2 give many ties. At 32 elements
        // Collections.sort merges runs and can throw IllegalArgumentException on an inconsistent
        // comparator, so both orders must sort descending without an error.
        for (int i = 0; i < 32; i++) {
            byMemory.add(app("app" + i, i % 3, 0));
            byMemory.get(i).memoryKb = i % 3;
        }
        List<InstalledApp> bySize = new ArrayList<>(byMemory);
        Collections.sort(byMemory, AppScanner.BY_MEMORY);
        Collections.sort(bySize, AppScanner.BY_DATA_SIZE);
        assertEquals(2, byMemory.get(0).memoryKb);
        assertEquals(0, byMemory.get(31).memoryKb);
        assertEquals(2, bySize.get(0).storageSize);
        assertEquals(0, bySize.get(31).storageSize);
    }
}
