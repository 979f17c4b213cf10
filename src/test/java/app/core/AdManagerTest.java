/*
 * Robolectric tests of AdManager.loadAdWithListener against a shadowed ad SDK factory, whose
 * static asked list records each slot the SDK is asked for and whose static hasAd flag controls
 * whether an ad comes back. Each test builds a real FragmentActivity holding an AutoRefreshAdView
 * and issues one load for the exit_splash slot. It then idles the main looper so posted callbacks
 * run, and checks the SDK requests, the listener's errors and the view or log output.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.ad.AutoRefreshAdView;
import com.fun.ad.sdk.ShadowFunAdFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fun.ad.sdk", shadows = ShadowFunAdFactory.class)
public class AdManagerTest {
    private static final String SLOT = "exit_splash";

    private final List<String> errors = new ArrayList<>();
    /**
     * Adds each error message to errors; JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final WeakAdListener<List<String>> listener = new WeakAdListener<List<String>>(errors) {
        @Override
        public void onAdError(List<String> target, String message) {
            target.add(message);
        }
    };
    private FragmentActivity activity;
    private AutoRefreshAdView adView;

    @Before
    public void setUp() {
        // asked is static on the shadow and outlives a test, so it is emptied before each one.
        ShadowFunAdFactory.asked.clear();
        PlacementConfigs.initPolicies();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        adView = new AutoRefreshAdView(activity);
        activity.setContentView(adView);
    }

    @Test
    public void enabledPlacementAsksTheSdkAndItsSlotStaysEmpty() {
        AdManager.getInstance().loadAdWithListener(activity, adView, SLOT, "exit", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(SLOT), ShadowFunAdFactory.asked);
        assertEquals(1, errors.size());
        assertEquals(0, adView.getChildCount());
    }

    /** The SDK's global show callback counts each show in AdEventReporter (BoostApplication); AdManager counts its kind. */
    @Test
    public void aShownStandaloneAdIsCountedOnceAsItsKind() {
        // hasAd is static too, so the finally block resets it for the tests that follow.
        ShadowFunAdFactory.hasAd = true;
        try (LogCapture log = LogCapture.plant()) {
            AdManager.getInstance().loadAdWithListener(activity, null, SLOT, "exit", listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, log.lines.stream().filter(line -> line.startsWith("AdShow standalone")).count());
            assertTrue(log.lines.stream().noneMatch(line -> line.startsWith("AdEvent shown")));
        } finally {
            ShadowFunAdFactory.hasAd = false;
        }
    }

    @Test
    public void disabledPlacementIsRefusedWithoutAskingTheSdk() {
        // Routes the slot to a config holding the high-risk policy, which the test expects
        // AdManager to refuse before any SDK call; configKeys is static, hence the removal in
        // finally.
        AdPlacements.configKeys.put(SLOT, "toolbox");
        PlacementConfigs.registerConfig("toolbox", PlacementConfigs.getPolicy(AdPlacements.RiskLevel.HIGH_RISK));
        try {
            AdManager.getInstance().loadAdWithListener(activity, adView, SLOT, "exit", listener);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowFunAdFactory.asked.isEmpty());
            assertEquals(1, errors.size());
        } finally {
            AdPlacements.configKeys.remove(SLOT);
        }
    }
}
