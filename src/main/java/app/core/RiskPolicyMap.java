package app.core;

import java.util.EnumMap;

/** The policy of each ad scene. */
public class RiskPolicyMap extends EnumMap<AdPlacements.RiskLevel, PlacementConfigs.RiskPolicy> {

    public RiskPolicyMap() {
        super(AdPlacements.RiskLevel.class);
    }
}
