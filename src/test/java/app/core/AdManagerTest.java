package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.app.BoostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static final String SLOT = "interstitial";

    private final List<String> errors = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdError(String message) {
            errors.add(message);
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }
    };
    private FragmentActivity activity;

    @Before
    public void setUp() {
        PlacementConfigs.initPolicies();
        BoostApplication.getInstance().mAdInit = true;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void enabledPlacementAsksTheSdkAndHandsItsNoAdToTheListener() {
        AdManager.getInstance().requestAdWithFlag(activity, SLOT, null, false, "main", listener);
        assertTrue("the SDK answers later, on the main looper", errors.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
    }

    @Test
    public void disabledPlacementIsRefusedWithoutAskingTheSdk() {
        AdPlacements.configKeys.put(SLOT, "toolbox");
        PlacementConfigs.registerConfig("toolbox", PlacementConfigs.getPolicy(AdPlacements.RiskLevel.HIGH_RISK));
        AdManager.getInstance().requestAdWithFlag(activity, SLOT, null, false, "main", listener);
        assertEquals(1, errors.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no answer from the SDK follows", 1, errors.size());
        AdPlacements.configKeys.remove(SLOT);
    }

    @Test
    public void nothingIsAskedBeforeTheSdkIsInitialised() {
        BoostApplication.getInstance().mAdInit = false;
        AdManager.getInstance().requestAdWithFlag(activity, SLOT, null, false, "main", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
    }
}
