package app.core;

import java.util.HashMap;
import java.util.Map;

/** Ad channel (a loader's config key) to the scene whose policy decides whether it may show ads. */
public class ChannelConfig {
    public static final Map<String, AdPlacements.RiskLevel> channels = new HashMap<>();
}
