/*
 * Robolectric tests that run the antivirus scan screen to its end and check which screen it opens
 * next, and what that screen is handed. setUp reports the device as secured by a lock. scan()
 * builds the scan activity and advances the main looper until the activity finishes, then returns
 * the intent it started. One test turns on two risky global settings and follows the path from the
 * risk screen, through its fix button, to the result screen. The other test changes nothing and
 * expects the scan to go straight to the result screen.
 */
package com.app.booster.ui.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.RiskItem;
import app.core.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class AntivirusScanTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from this secured state, so the settings a test changes itself are the
        // only difference between the tests.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
    }

    /** Runs the scan screen to its end and returns the screen it opened. */
    private Intent scan() throws InterruptedException {
        ScanAntivirusActivity activity = Robolectric.buildActivity(ScanAntivirusActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The loop runs at most 400 rounds of 100 ms looper time, which is 40 s of virtual time.
        // The short real sleep in each round lets the scan's own threads post their results to the
        // main looper.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // getNextStartedActivity returns null when nothing was started, and the assertion turns
        // that into a failure with a message.
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("the scan ended on another screen", next);
        return next;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void risksTheRuleNamesEndOnTheRiskScreen() throws Exception {
        // These are two risks, ADB turned on and a global HTTP proxy. The "2" checked on the
        // result screen counts both of them.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Global.putString(app.getContentResolver(), Settings.Global.HTTP_PROXY, "proxy.test:8080");

        Intent next = scan();
        assertEquals(ScanAntivirusRiskActivity.class.getName(), next.getComponent().getClassName());
        // both lists go under one hidden extra name: the network list, put last, is the one handed on
        List<String> names = new ArrayList<>();
        for (RiskItem item : (ArrayList<RiskItem>) next.getSerializableExtra(StringCipher.decode(""))) {
            names.add(item.name);
        }
        // Only one entry reaches the risk screen, the first name in net_item.
        assertEquals(List.of(app.getResources().getStringArray(R.array.net_item)[0]), names);

        ScanAntivirusRiskActivity risk = Robolectric.buildActivity(ScanAntivirusRiskActivity.class, next).setup().get();
        risk.findViewById(R.id.btn_fix).performClick();
        Intent result = shadowOf(risk).getNextStartedActivity();
        assertEquals(AntivirusResultActivity.class.getName(), result.getComponent().getClassName());
        AntivirusResultActivity done = Robolectric.buildActivity(AntivirusResultActivity.class, result).setup().get();
        // The result screen shows fixed_some_risk filled with "2", although only one risk was
        // handed on.
        assertEquals(String.format(app.getString(R.string.fixed_some_risk), "2"),
                ((TextView) done.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aCleanDeviceEndsOnTheResultScreen() throws Exception {
        // No setting is changed here, so the scan finds nothing to show on the risk screen.
        Intent next = scan();
        assertEquals(AntivirusResultActivity.class.getName(), next.getComponent().getClassName());
    }
}
