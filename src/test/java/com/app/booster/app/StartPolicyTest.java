/*
 * Checks how the value stored by PolicyStore.setLastAction drives start-up decisions, under
 * Robolectric with ConsentedApp as the application. A value of 0 selects the channel path in
 * BoostApplication and 1 the organic one, and the scene policies from PlacementConfigs show or
 * hide ads by that same value. Applying a policy list opens or closes the tab key list, and
 * StatsReporter.tick adds a five-minute gap to the use minutes but not a sixty-minute one.
 * AppPrefs and PolicyStore keep their state outside a single test, so each test sets the values it
 * reads before asserting.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AdPlacements.RiskLevel;
import app.core.AppPrefs;
import app.core.PlacementConfigs;
import app.core.PolicyConfig;
import app.core.PolicyStore;
import app.core.StatsReporter;

/** The rules the start rests on: the organic/channel switch, the scene policies and the policy list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsentedApp.class)
public class StartPolicyTest {

    @Test
    public void theStoredDecisionPicksOrganicOrChannel() {
        // With onboarding marked done, the two checks come out as opposites for each stored value:
        // 0 gives channel and 1 gives organic.
        AppPrefs.getInstance().markOnboarded();
        PolicyStore.setLastAction(0);
        assertFalse(BoostApplication.shouldUseOrganConfig());
        assertTrue(BoostApplication.isChannelPackAndIbu());

        PolicyStore.setLastAction(1);
        assertTrue(BoostApplication.shouldUseOrganConfig());
        assertFalse(BoostApplication.isChannelPackAndIbu());
    }

    @Test
    public void organicUsersGetNoAdsFromTheScenePolicies() {
        AppPrefs.getInstance().markFirstRunDone();
        // The policies are built once, and then the stored action is flipped without rebuilding
        // them. The results of checkShow still follow each flip, so it reads the current action on
        // every call.
        PlacementConfigs.initPolicies();

        PolicyStore.setLastAction(1);
        assertFalse(PlacementConfigs.getPolicy(RiskLevel.SPLAH_RISK).checkShow());
        assertTrue("a scene whose policy always shows", PlacementConfigs.getPolicy(RiskLevel.FIVE_RISK).checkShow());

        PolicyStore.setLastAction(0);
        assertTrue(PlacementConfigs.getPolicy(RiskLevel.SPLAH_RISK).checkShow());
        assertFalse("a scene switched off for everyone", PlacementConfigs.getPolicy(RiskLevel.CONNECT_MOBILE_NETWORK).checkShow());
    }

    @Test
    public void thePolicyListOpensOrClosesTheTabList() {
        PolicyStore.setLastAction(0);
        // A false value in the list turns the tab key list off. A later true turns it on with four
        // keys, and text that is not JSON leaves the last applied state in place.
        PolicyConfig.applyPolicyList("{\"\": false}");
        assertFalse(PlacementConfigs.getConfigKeys().isEnabled());

        PolicyConfig.applyPolicyList("{\"\": true}");
        assertTrue(PlacementConfigs.getConfigKeys().isEnabled());
        assertEquals(4, PlacementConfigs.getConfigKeys().getKeyList().size());

        PolicyConfig.applyPolicyList("not json");
        assertTrue("a broken list keeps the last one", PlacementConfigs.getConfigKeys().isEnabled());
    }

    @Test
    public void theUsageTickCountsAFiveMinuteGapButNotALongIdleOne() {
        StatsReporter reporter = StatsReporter.getInstance(RuntimeEnvironment.getApplication());
        // Install time is now and the first open was five minutes ago, so one tick adds 5 to a
        // zero count. Moving the first open back to 60 minutes and ticking again leaves the count
        // at 5, so a gap that long is not added.
        AppPrefs.setInstallTime(System.currentTimeMillis());
        AppPrefs.setUseMinutes(0);
        AppPrefs.setFirstOpenTime(System.currentTimeMillis() - 5 * StatsReporter.ONE_MINUTE_MS);
        reporter.tick();
        assertEquals(5, AppPrefs.getUseMinutes());

        AppPrefs.setFirstOpenTime(System.currentTimeMillis() - 60 * StatsReporter.ONE_MINUTE_MS);
        reporter.tick();
        assertEquals(5, AppPrefs.getUseMinutes());
    }
}
