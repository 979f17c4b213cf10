/*
 * Robolectric tests for SplashActivity's consent panel and its forwarding. Without stored consent
 * the panel shows and nothing starts until agree or disagree is clicked; under ConsentedApp the
 * panel stays hidden and the splash forwards to the screen handed in EXTRA_TARGET, or to
 * MainActivity when none is handed or the handed one belongs to another package. The last test
 * expects setup itself to end in a ClassCastException inside the ad policy lookup.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.app.ConsentedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppPrefs;
import app.core.PolicyStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Wraps a class name of this app in an Intent and hands it to the splash under EXTRA_TARGET.
     */
    private static Intent handedIntent(String screen) {
        Intent target = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.EXTRA_TARGET, target);
    }

    @Test
    public void asksForConsentAndStartsTheAppWithIt() {
        // The cast requires the default application from the manifest to be BoostApplication.
        BoostApplication app = (BoostApplication) RuntimeEnvironment.getApplication();
        ConsentedApp.usePolicyStoreOf(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                handedIntent("com.app.booster.ui.CleanActivity")).setup().get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy_panel).getVisibility());
        // Nothing may start before consent is given.
        assertNull(shadowOf(splash).getNextStartedActivity());

        try {
            splash.findViewById(R.id.privacy_agree).performClick();
            fail("initAfterConceal stops at the ongoing notification's hidden service name (README)");
        } catch (NullPointerException hiddenServiceName) {
            // Checked in the catch: consent must already be stored when the click throws.
            assertTrue(AppPrefs.getInstance().isLoggedIn());
        }
        // Idling runs the work posted before the exception, so that mAdInit can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("initAfterConceal began with the ad SDK init", app.mAdInit);
        assertNull("the stop comes before the forward", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void withConsentStoredStartsTheHandedScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                handedIntent("com.app.booster.ui.CleanActivity")).setup().get();
        // The forward may be posted to the main looper, so it is idled before the started Intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.app.booster.ui.CleanActivity", started.getComponent().getClassName());
        // The splash finishes once it has forwarded.
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void aHandedScreenOfAnotherAppIsNotStarted() {
        Intent foreign = new Intent().setClassName("com.example.other", "com.example.other.HiddenActivity");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                        .putExtra(SplashActivity.EXTRA_TARGET, foreign)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(splash).getNextStartedActivity();
        // The foreign target is replaced by MainActivity rather than started.
        assertEquals(new ComponentName(splash, MainActivity.class), started.getComponent());
    }

    @Test
    public void refusingTheConsentLeavesWithoutStartingAnything() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Disagreeing finishes the splash without storing consent or starting anything.
        splash.findViewById(R.id.privacy_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.getInstance().isLoggedIn());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void withConsentStoredAndNothingHandedOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With consent stored, the privacy panel is not shown at all.
        assertEquals(View.GONE, splash.findViewById(R.id.privacy_panel).getVisibility());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(new ComponentName(splash, MainActivity.class), started.getComponent());
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void aChannelUsersSplashStopsAtItsAdPolicyLookup() {
        // Stores a last action before setup, so that the policy store holds the value the splash's
        // ad policy lookup later reads.
        PolicyStore.setLastAction(0);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            fail("the channel decision lies under PolicyStore's single hidden key (README)");
        } catch (ClassCastException hiddenKeyStop) {
            // The decision, an int, is read back as the user token (a String) by the splash ad's policy lookup.
            assertEquals("getUserToken", hiddenKeyStop.getStackTrace()[1].getMethodName());
            assertEquals("getPolicy", hiddenKeyStop.getStackTrace()[2].getMethodName());
        }
    }
}
