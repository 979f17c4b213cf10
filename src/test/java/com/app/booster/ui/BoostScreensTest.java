/*
 * Robolectric tests that start the memory boost, CPU cooler and battery saver screens against one
 * installed user app that the shadow ActivityManager reports as running, and check how far each
 * screen gets. The scan tests catch the exception each screen's background scan raises in
 * AppScanner's constructor, either with assertThrows or through a temporary default
 * uncaught-exception handler, and then check which screen method asked for the scanner. The
 * done-state test stamps all three last-run times with the current time, so each screen opens on
 * its result layout. The @After step clears the RxJava scheduler hook that one test installs.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.ui.hot.HotNewsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.AppPrefs;
import app.core.AppScanner;
import app.core.NewsFeedAdapter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Memory boost, CPU cooler and battery saver, started as the clean tab's tiles start them. */
@RunWith(RobolectricTestRunner.class)
public class BoostScreensTest {

    private static final String RUNNING_APP = "com.example.game";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager holds the process list and records any background-process kill,
     * which the tests expect to stay null.
     */
    private final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void aUserAppIsInstalledAndRunning() {
        PackageInfo app = new PackageInfo();
        app.packageName = RUNNING_APP;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = RUNNING_APP;
        shadowOf(context.getPackageManager()).installPackage(app);
        // The process lists the package as its only package, so a scan that matches running
        // processes to installed packages finds the app; 10042 lies in the app uid range, which
        // starts at 10000.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RUNNING_APP, 4242, new String[]{RUNNING_APP});
        process.uid = 10042;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
    }

    @After
    public void resetSchedulers() {
        // RxJavaPlugins hooks are static, so the trampoline override would otherwise carry into
        // later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // setup() drives create, start, postCreate, resume and visible in order, so the returned
        // screen is fully laid out.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /** Starts the screen and waits for its background app scan to stop where AppScanner reads its status table (hidden name). */
    static void assertScanStopsAtHiddenTable(Class<?> screen, String scanMethod, Runnable start) throws InterruptedException {
        BlockingQueue<Throwable> stops = new LinkedBlockingQueue<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The scan throws on a worker thread, so its exception reaches the default handler rather
        // than the test; only throwables whose trace names the screen class are queued, and the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (Arrays.toString(e.getStackTrace()).contains(screen.getName())) stops.add(e);
        });
        try {
            start.run();
            Throwable stop = null;
            // Each of up to 100 rounds advances the main looper by 100 ms and then waits up to 100
            // ms of real time for a stop, so the loop ends early once one arrives and gives up
            // after about ten seconds of each.
            for (int wait = 0; wait < 100 && stop == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                stop = stops.poll(100, TimeUnit.MILLISECONDS);
            }
            StackTraceElement caller = callerOfHiddenTableStop(stop);
            // startsWith also accepts nested or anonymous classes such as Screen$1, which covers a
            // loader inside the screen.
            assertTrue(caller.getClassName().startsWith(screen.getName())); // the screen or its loader
            assertEquals(scanMethod, caller.getMethodName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /** Shows the screen's window as the window manager does (Robolectric leaves it GONE), so its scan animation runs. */
    private static void showWindow(ActivityController<?> controller) {
        controller.setup().get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    /** The frame that asked AppScanner for its instance, after checking that the stop is its hidden status table. */
    static StackTraceElement callerOfHiddenTableStop(Throwable stop) {
        assertNotNull(stop);
        assertEquals("Invalid tables", stop.getMessage());
        StackTraceElement[] trace = stop.getStackTrace();
        int at = 0;
        while (!trace[at].getClassName().equals(AppScanner.class.getName())) at++;
        assertEquals("<init>", trace[at].getMethodName());
        // Two frames below the constructor is the method that called getInstance: for the trace
        // <init>, getInstance, scanApps, this returns the scanApps frame.
        return trace[at + 2];
    }

    /** Within five minutes of the last run the screen shows its result, whose news list stops at a hidden key. */
    private static <T extends FragmentActivity> void assertDoneState(Class<T> screen, int resultContainer) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
        // setup throws partway through, but the controller still holds the created activity, so
        // its views can be checked afterwards.
        NullPointerException newsStop = assertThrows(NullPointerException.class, controller::setup);
        assertEquals(NewsFeedAdapter.class.getName() + ".setRiskMode",
                newsStop.getStackTrace()[0].getClassName() + "." + newsStop.getStackTrace()[0].getMethodName());
        T activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        assertEquals(HotNewsFragment.class, activity.getSupportFragmentManager().findFragmentById(resultContainer).getClass());
        // Finishing the lifecycle releases this screen before the next one is built in the same
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void memoryBoostScanStopsAtTheHiddenStatusTableAndStopsNothing() {
        // Computation work runs on the calling thread, so the scan happens during start and idle
        // with no worker thread to wait for.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        MemBoostActivity boost = start(MemBoostActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, boost.findViewById(R.id.scan_layout).getVisibility());
        assertEquals(View.GONE, boost.findViewById(R.id.result_layout).getVisibility());
        // Null means no call to kill the running app's background processes was recorded.
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        callerOfHiddenTableStop(assertThrows(IllegalStateException.class, () -> AppScanner.getInstance(context)));
    }

    private <T extends Activity> void assertScanStopsAndNothingIsClosed(Class<T> screen, String scanMethod) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(context, screen));
        // showWindow runs setup itself and then marks the window visible, which lets the scan
        // animation, and the scan it starts, begin.
        assertScanStopsAtHiddenTable(screen, scanMethod, () -> showWindow(controller));
        // Five more simulated seconds give any delayed step toward the result time to run, yet the
        // result layout must stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controller.get().findViewById(R.id.result_layout).getVisibility());
        assertNull(shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void cpuCoolerScanStopsAtTheHiddenStatusTable() throws InterruptedException {
        assertScanStopsAndNothingIsClosed(CpuCoolActivity.class, "scanApps");
    }

    @Test
    public void batterySaverScanStopsAtTheHiddenStatusTable() throws InterruptedException {
        assertScanStopsAndNothingIsClosed(BatterySaverActivity.class, "scanInstalledApps");
    }

    @Test
    public void withinFiveMinutesOfTheLastRunEachScreenShowsItsDoneState() {
        // One shared timestamp keeps all three screens within their five-minute window, since they
        // start only moments later.
        long now = System.currentTimeMillis();
        AppPrefs.getInstance().setMemScanTime(now);
        AppPrefs.getInstance().setCpuCoolTime(now);
        AppPrefs.getInstance().setLastBatterySaveTime(now);

        assertDoneState(MemBoostActivity.class, R.id.memResultContainer);
        assertDoneState(CpuCoolActivity.class, R.id.result_container);
        assertDoneState(BatterySaverActivity.class, R.id.result_container);
    }
}
