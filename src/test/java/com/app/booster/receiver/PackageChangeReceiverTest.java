/*
 * Covers three parts of the package-change path. PackageChangeReceiver handles a removal
 * broadcast, PackageRetainedMonitor appends a retention check to the statistics event file, and
 * CommonJobService runs a package-change job built by hand. The first test wraps the application
 * context to record which system services the receiver requests and registers a listener to record
 * callbacks. The job test polls the main looper until the shadow service reports the job finished.
 */
package com.app.booster.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.app.booster.common.CommonJobService;

import app.core.IntentActions;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    @Test
    public void anUninstallStopsAtTheHiddenActionsAndJobSchedulerName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // Confirms the manifest routes a removal broadcast to this receiver before onReceive is
        // called directly.
        assertTrue(shadowOf(app).getReceiversForIntent(removed).get(0) instanceof PackageChangeReceiver);
        List<String> heard = new ArrayList<>();
        // Each callback records its kind and package name, so any call at all would leave an
        // entry.
        PackageChangeReceiver.PackageChangeListener listener = new PackageChangeReceiver.PackageChangeListener() {
            public void onChanged(Context context, String packageName, int uid) {
                heard.add("changed " + packageName);
            }

            public void onRemoved(Context context, String packageName, int uid) {
                heard.add("removed " + packageName);
            }

            public void onAdded(Context context, String packageName, int uid) {
                heard.add("added " + packageName);
            }
        };
        PackageChangeReceiver.addListener(listener);
        List<String> services = new ArrayList<>();
        // The wrapper logs every service name requested through this context and still returns the
        // real service.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                services.add(name);
                return super.getSystemService(name);
            }
        };

        new PackageChangeReceiver().onReceive(context, removed);
        // Removes the listener straight away, because the class keeps the listener list and it
        // would otherwise collect calls from other tests.
        PackageChangeReceiver.removeListener(listener);

        // the actions it tells apart are hidden (README): no listener hears the removal; it asks for the job
        // scheduler under a hidden name, gets none, and no job reaches CommonJobService (nor AppScanner's table)
        assertTrue(heard.isEmpty());
        assertEquals(Collections.singletonList(""), services);
        // Checks the application's real scheduler rather than the wrapper: no job may be pending.
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
    }

    @Test
    public void anOverdueRetentionCheckIsQueuedInTheStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File events = new java.io.File(app.getFilesDir(), "callback_hub_events.txt");
        // Counts the lines already in the event file, or zero if it is absent, since earlier tests
        // may have written there. One receive must add exactly one line.
        int queued = events.exists() ? java.nio.file.Files.readAllLines(events.toPath()).size() : 0;
        // init runs first with this app's package name, so the monitor has a package to check when
        // onReceive runs.
        PackageRetainedMonitor.init(app, app.getPackageName());

        new PackageRetainedMonitor().onReceive(app, new Intent(IntentActions.ACTION_PREFIX));

        assertEquals(queued + 1, java.nio.file.Files.readAllLines(events.toPath()).size());
    }

    /** The job PackageChangeReceiver schedules: the service intent under the hidden key, the broadcast inside it. */
    private static JobParameters packageChangeJob() {
        // The job carries a service intent whose extra is a package-added broadcast, the same
        // nesting that the receiver's scheduled job carries.
        Intent service = new Intent(IntentActions.ACTION_PACKAGE_EVENT).putExtra("", new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        Bundle extras = new Bundle();
        extras.putParcelable("", service);
        // The parameters are built directly with job id 1 and the extras bundle. Every other
        // argument is null, zero or false.
        return new JobParameters(null, null, 1, null, extras, null, 0, false, false, false, null, null, null);
    }

    @Test
    public void aDispatchedPackageChangeJobFinishesWithoutReschedule() throws Exception {
        // setupService runs onCreate, so the service is ready for onStartJob.
        CommonJobService service = Robolectric.setupService(CommonJobService.class);

        assertTrue(service.onStartJob(packageChangeJob()));
        // A true result from onStartJob means the work continues after the call returns. The loop
        // waits up to 500 rounds of 10 ms, idling the main looper each round, until jobFinished is
        // reported.
        for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shadowOf(service).getIsJobFinished());
        // The finished job must not have asked to be rescheduled.
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void aSecondPackageChangeJobOnTheSameServiceStartsToo() {
        CommonJobService service = Robolectric.setupService(CommonJobService.class);

        assertTrue(service.onStartJob(packageChangeJob()));
        // A second start on the same instance also returns true, so a running job does not block
        // another one.
        assertTrue(service.onStartJob(packageChangeJob()));
    }
}
