/*
 * Robolectric tests for MenuActivity's lock-screen switch and its temperature-unit screen, the
 * about screen, MeFragment's day count and ExitActivity's timed close and its turned-off ad. Each
 * test checks both the views and the stores behind them, PolicyStore for the alerts and AppPrefs
 * for the unit. The ExitActivity ad test registers a disabled placement config under a new key and
 * maps the exit slot to it for the duration of the test only.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.ConsentedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core.AdPlacements;
import app.core.AppPrefs;
import app.core.BoolFlag;
import app.core.ClickGuard;
import app.core.LogCapture;
import app.core.PlacementConfigs;
import app.core.PolicyStore;

/** The drawer's settings (MenuActivity with its temperature-unit screen), the about, "me" and exit screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void freshPolicyStore() {
        // Binds the policy store to this test's application, so isAlertsEnabled reads state
        // created for this test.
        ConsentedApp.usePolicyStoreOf(RuntimeEnvironment.getApplication());
    }

    /** The stores under the hidden (empty) name outlive a test in statics: leave them empty for the next one. */
    @After
    public void emptyTheHiddenNameStores() {
        // commit() writes synchronously, so the clearing is done before the next test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
    }

    @Test
    public void theLockScreenSwitchTurnsTheAlertsOffAndOn() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        CompoundButton lockScreen = menu.findViewById(R.id.lock_screen_switch);
        // Alerts are on by default, so the switch starts checked.
        assertTrue(lockScreen.isChecked());

        menu.findViewById(R.id.lock_screen_btn).performClick();
        // Idling runs any work the click posted, before the switch and PolicyStore are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockScreen.isChecked());
        assertFalse(PolicyStore.isAlertsEnabled());

        menu.findViewById(R.id.lock_screen_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockScreen.isChecked());
        assertTrue(PolicyStore.isAlertsEnabled());
    }

    @Test
    public void theTemperatureUnitChosenOnItsScreenShowsInTheMenu() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        // Celsius is the default unit shown before anything is chosen.
        assertEquals(menu.getString(R.string.celsius), ((TextView) menu.findViewById(R.id.temp_unit)).getText().toString());

        menu.findViewById(R.id.temp_unit_button).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(TempUnitActivity.class.getName(), started.getComponent().getClassName());
        // The menu is paused before the unit screen opens, so that resume() below must refresh the
        // label; the Fahrenheit assertion depends on that refresh.
        controller.pause();
        TempUnitActivity units = Robolectric.buildActivity(TempUnitActivity.class, started).setup().get();
        // One click on Fahrenheit both stores the choice and finishes the unit screen.
        units.findViewById(R.id.rb_fahrenheit).performClick();
        assertTrue(units.isFinishing());
        assertFalse(AppPrefs.getInstance().isCelsius());

        controller.resume();
        assertEquals(menu.getString(R.string.fahrenheit), ((TextView) menu.findViewById(R.id.temp_unit)).getText().toString());
    }

    @Test
    public void theAboutScreenShowsTheVersionAndItsPrivacyLinkOpensTheWebPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // Reset right before the click, so that state left by earlier clicks in the same process
        // cannot affect this one.
        ClickGuard.reset();
        about.findViewById(R.id.tv_privacy_statement).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMePageCountsTheDaysWithUs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        // A first run counts as day 1.
        assertEquals("Thanks for being with us for 1 days", ((TextView) host.findViewById(R.id.being_with_us_for_days)).getText().toString());
    }

    @Test
    public void theExitScreenClosesByItself() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Six seconds of looper time is enough for the exit screen's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theExitScreenWhoseAdIsTurnedOffCountsDownWithoutReportingAFailedShow() {
        PlacementConfigs.RiskPolicy off = new PlacementConfigs.RiskPolicy(BoolFlag.ALWAYS_TRUE);
        // A policy that would always pass is turned off by its enabled flag, so the exit ad must
        // not show.
        off.setEnabledFlag(false);
        PlacementConfigs.registerConfig("exit_off", off);
        AdPlacements.configKeys.put("", "exit_off"); // the exit screen's slot id is hidden (README)
        // LogCapture collects log lines while the screen is built, for the check that no
        // show_failed line was written.
        try (LogCapture log = LogCapture.plant()) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            ColorDrawable background = (ColorDrawable) exit.findViewById(R.id.cl_content).getBackground();
            // The content background keeps the color_7AC3FF fill when the ad is off.
            assertEquals(exit.getColor(R.color.color_7AC3FF), background.getColor());
            assertTrue(log.lines.stream().noneMatch(line -> line.contains("show_failed")));
        } finally {
            // Removed in finally so later tests get the default exit config even if an assertion
            // above fails.
            AdPlacements.configKeys.remove("");
        }
    }
}
