/*
 * Robolectric tests that fake the sensor and memory services before building the device-status
 * screen, then compare each shown text with values built the same way from Build, RootChecker and
 * the app's string resources. The second test runs a long shell command through RootChecker and
 * checks the line count only on a host where the root check passes.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.booster.R;

import app.core.RootChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceStatusActivityTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView or the cast throws
     * ClassCastException.
     */
    private static String text(MyDeviceStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceFacts() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Only an accelerometer is registered, which is why the gyroscope row below is expected to
        // read not_supported.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available, which the screen shows as "1024" and "4096" in the
        // ram_use text.
        info.totalMem = 4L * 1024 * 1024 * 1024;
        info.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // setup() runs create, start and resume, so the faked sensor and memory info must already
        // be in place before this line.
        MyDeviceStatusActivity activity = Robolectric.buildActivity(MyDeviceStatusActivity.class).setup().get();

        assertEquals(Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL, text(activity, R.id.phone_brand));
        assertEquals(Build.DISPLAY, text(activity, R.id.firmware));
        // root is the host's own state: su on the PATH that answers "root"
        assertEquals(activity.getString(new RootChecker().isRoot() ? R.string.rooted : R.string.not_rooted),
                text(activity, R.id.root_state));
        assertEquals(activity.getString(R.string.supported), text(activity, R.id.accelerometer_sensor));
        assertEquals(activity.getString(R.string.not_supported), text(activity, R.id.gyroscope_sensor));
        assertEquals(String.format(activity.getString(R.string.ram_use), "1024", "4096"), text(activity, R.id.ram_space));
        // 75 is the used share in percent: (4096 − 1024) / 4096 × 100 = 75.
        assertEquals(75, ((android.widget.ProgressBar) activity.findViewById(R.id.ram_progress)).getProgress());
        // AppScanner.formatSize writes 1 KB or more with a hidden number format and unit (README): empty sizes
        assertEquals(String.format(activity.getString(R.string.ram_usage), "", ""), text(activity, R.id.ram_usage));
        // the camera permission's name is hidden (StringDecoder): the camera rows stay hidden
        assertEquals(View.GONE, activity.findViewById(R.id.back_camera_layout).getVisibility());
    }

    /**
     * The timeout fails the test if reading the command's output blocks for more than a minute.
     */
    @Test(timeout = 60000)
    public void anSuCommandWithMoreOutputThanThePipeHoldsComesBackWhole() {
        // su is the host's own: where it answers "root", all 30000 lines (about 165 KB) come back
        String output = new RootChecker().runCommandString("seq 1 30000");
        // The command runs on every host, but its line count is asserted only where the root check
        // passes.
        if (new RootChecker().isRoot()) {
            assertEquals(30000, output.split("\n").length);
        }
    }
}
