package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad placements: one {@link RiskLevel} per scene that can show an ad (its policy is in
 * {@link PlacementConfigs}), and the tables that lead from a slot id to its scene, type and config key.
 */
public class AdPlacements {

    public enum RiskLevel {
        NO_RISK, LOW_RISK, MEDIUM_RISK, HIGH_RISK, FIVE_RISK, SIX_RISK, SEVEN_RISK, EIGHT_RISK, VIDEO_RISK,
        LOCK_SAVER_RISK, SPLAH_RISK, OUTER_INTERSTITIAL_RISK, RECHARGE_SCREEN_SAVER, PACKAGE_ADD_FULL_SCREEN_RISK,
        PACKAGE_DEL_FULL_SCREEN_RISK, WIFI_FULL_SCREEN_RISK, LOW_BATTERY_FULL_SCREEN_RISK, AB_FULL_SCREEN_RISK,
        UNLOCK_FULL_SCREEN_RISK, AB_NATIVE, PACK_ADD_NATIVE, PACK_DEL_NATIVE, WIFI_NATIVE, LOW_BATTERY,
        LOW_BATTERY_FAST, MEMORY_TOO_MUCH, STORAGE_GROWTH_FAST, APP_EXIT, UNLOCK_BOOT_APP, CONNECT_MOBILE_NETWORK,
        IMAGE_RECOVERY, LOCK_APP, WIFI_RESULT_LEVEL, HIGHPRICE_UNLOCK_CLEAN, EMPTY_SCENE, PAGE_RETRY_START_RISK,
        EXIT_APP_DIALOG, APP_WALLPAPER, HOME_INTERSTITIAL_LEVEL, RECHARGE_PROTECT, AUTO_DETECT, CONCEAL_RISK,
        GAH_START_DIR
    }

    /** Slot id to the scene whose policy decides it. */
    public static final Map<String, RiskLevel> placements = new HashMap<>();
    /** Scene name to scene. */
    public static final Map<String, RiskLevel> riskLevels = new HashMap<>();
    /** Slot id to its ad type. */
    public static final Map<String, String> adTypes = new HashMap<>();
    /** Slot id to the key of its registered config. */
    public static final Map<String, String> configKeys = new HashMap<>();

    public static void init() {
        for (RiskLevel level : RiskLevel.values()) {
            riskLevels.put(level.name(), level);
        }
    }
}
