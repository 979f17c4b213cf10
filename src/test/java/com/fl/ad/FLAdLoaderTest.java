/*
 * Tests the ad loader against the ad SDK's factory, which is shadowed by ShadowFunAdFactory so
 * that each slot id the app asks about is recorded before the SDK class answers. setUp clears that
 * record, marks the first run done, loads the placement policies, registers the slot as no-risk
 * and builds a loader for it whose callback collects load failures. Each test sets the kind of
 * user through PolicyStore.setLastAction and checks whether the SDK was asked and how many
 * failures arrived. Two more tests check the express width and height fields that both loader
 * builders store.
 */
package com.fl.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.app.booster.view.ResultNativeAdView;
import com.fun.ad.sdk.ShadowFunAdFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AdCallback;
import app.core.AdError;
import app.core.AdPlacements;
import app.core.AdRenderView;
import app.core.AppPrefs;
import app.core.PlacementConfigs;
import app.core.PolicyStore;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fun.ad.sdk", shadows = ShadowFunAdFactory.class)
public class FLAdLoaderTest {
    private static final String SLOT = "result_native";

    private final List<AdError> loadFailures = new ArrayList<>();
    private FragmentActivity activity;
    private FLAdLoader loader;

    @Before
    public void setUp() {
        // asked is static and outlives each test, so it is emptied before every test.
        ShadowFunAdFactory.asked.clear();
        AppPrefs.getInstance().markFirstRunDone();
        PlacementConfigs.initPolicies();
        // The slot needs a risk level entry; NO_RISK is also the level whose policy the
        // auto-refresh test passes in.
        AdPlacements.placements.put(SLOT, AdPlacements.RiskLevel.NO_RISK);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loader = new FLAdLoader.Builder(activity).setSlotId(SLOT).setScene("result").build();
        loader.setCallback(new AdCallback() {
            @Override
            public void onLoadFailed(AdError error) {
                loadFailures.add(error);
            }
        });
    }

    @Test
    public void allowedRequestAsksTheSdkAndHandsItsNoAdToTheCallback() {
        PolicyStore.setLastAction(0); // a channel user: the scene's policy allows ads
        loader.load();
        // The SDK was asked exactly once, and for this slot.
        assertEquals(Collections.singletonList(SLOT), ShadowFunAdFactory.asked);
        assertTrue("the SDK answers later, on the main looper", loadFailures.isEmpty());
        // Running the main looper delivers the SDK's answer, which is no ad, reported as a single
        // failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loadFailures.size());
        // The failure's text is the slot id.
        assertEquals(SLOT, loadFailures.get(0).toString());
    }

    @Test
    public void bothLoadersKeepTheExpressWidthAndHeightAsSet() {
        FLAdLoader loader = new FLAdLoader.Builder(activity).setSlotId(SLOT).setScene("result").setExpressWidth(300).setExpressHeight(100).build();
        // These fields are read by reflection using their names, so renaming expressWidth or
        // expressHeight breaks these tests.
        assertEquals(300, (int) ReflectionHelpers.getField(loader, "expressWidth"));
        assertEquals(100, (int) ReflectionHelpers.getField(loader, "expressHeight"));
        SyncFLAdLoader sync = new SyncFLAdLoader.Builder(activity).setLifecycleOwner(activity).setSid(SLOT).setPlacementId("news")
                .setExpressWidth(320).setExpressHeight(0).build();
        assertEquals(320, (int) ReflectionHelpers.getField(sync, "expressWidth"));
        // An explicit height of 0 stays 0 and is not turned into the unset value.
        assertEquals(0, (int) ReflectionHelpers.getField(sync, "expressHeight"));
    }

    @Test
    public void bothLoadersLeaveAnExpressSizeNeverSetUnset() {
        // -1 marks a size that was never set, which is distinct from the explicit 0 above.
        assertEquals(-1, (int) ReflectionHelpers.getField(loader, "expressWidth"));
        assertEquals(-1, (int) ReflectionHelpers.getField(loader, "expressHeight"));
        SyncFLAdLoader sync = new SyncFLAdLoader.Builder(activity).setLifecycleOwner(activity).setSid(SLOT).setPlacementId("news").build();
        assertEquals(-1, (int) ReflectionHelpers.getField(sync, "expressWidth"));
        assertEquals(-1, (int) ReflectionHelpers.getField(sync, "expressHeight"));
    }

    @Test
    public void organicUserIsRefusedWithoutAskingTheSdk() {
        PolicyStore.setLastAction(1); // an organic user: no ads
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal still reaches the callback as one failure while asked stays empty, so the
        // policy check runs before any factory call.
        assertTrue(ShadowFunAdFactory.asked.isEmpty());
        assertEquals(1, loadFailures.size());
    }

    @Test
    public void autoRefreshSlotAsksOnceOnScreenAndStaysEmpty() {
        PolicyStore.setLastAction(0);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The supplier wraps a new result native ad view in a render view, and the policy passed
        // in is the NO_RISK one registered in setUp.
        loader.showAutoRefresh(activity, container, () -> new AdRenderView(new ResultNativeAdView(activity)),
                PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(SLOT), ShadowFunAdFactory.asked);
        assertEquals(1, loadFailures.size());
        // The auto-refresh view is the container's first child; after one ask and one failure it
        // holds no ad view.
        AutoRefreshRenderAdView slot = (AutoRefreshRenderAdView) container.getChildAt(0);
        assertEquals(0, slot.getChildCount());
    }
}
