/*
 * Static read and write accessors for app state kept in two SharedPreferences files that are
 * opened when the class is first used. Every key name except the full-config key is obtained from
 * StringCipher.decode during class initialisation. The setters write with apply(), so they return
 * before the disk write, with the one exception of setLastAction. Each getter supplies its own
 * default for an unset key, so a missing value reads as true for some flags and false for others,
 * and as either null or "" for strings. The two shouldShow methods read the remote placement
 * policy until markCompleted has run, and the local alert flag after that.
 */
package app.core;

import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class PolicyStore {

    private static final String UNUSED_KEY_FIRST = StringCipher.decode("");
    private static final String KEY_LAST_DEVICE_NAME = StringCipher.decode("");
    private static final String KEY_LAST_UPDATE_TIME = StringCipher.decode("");
    private static final String UNUSED_KEY_SECOND = StringCipher.decode("");
    private static final String KEY_AUTO_START_ENABLED = StringCipher.decode("");
    private static final String KEY_LAST_SCAN_TIME = StringCipher.decode("");
    private static final String KEY_FIRST_RUN = StringCipher.decode("");
    private static final String KEY_SCAN_PENDING = StringCipher.decode("");
    private static final String KEY_LAST_CLEAN_TIME = StringCipher.decode("");
    private static final String KEY_LAST_BOOST_TIME = StringCipher.decode("");
    private static final String KEY_LAST_ACTION = StringCipher.decode("");
    private static final String KEY_TOTAL_SIZE = StringCipher.decode("");
    private static final String KEY_LAST_REPORT = StringCipher.decode("");
    private static final String KEY_POPUP_SHOWN = StringCipher.decode("");
    private static final String KEY_LAST_SOURCE = StringCipher.decode("");
    private static final String UNUSED_KEY_THIRD = StringCipher.decode("");
    private static final String KEY_AUTO_UPDATE_ENABLED = StringCipher.decode("");
    private static final String KEY_SCAN_COUNT = StringCipher.decode("");
    private static final String KEY_SCAN_LIMIT = StringCipher.decode("");
    private static final String KEY_PRIORITY_TYPE = StringCipher.decode("");
    private static final String KEY_FIRST_PRIORITY = StringCipher.decode("");
    private static final String KEY_LAST_STEP = StringCipher.decode("");
    /**
     * The only key held as a plain literal rather than decoded.
     */
    private static final String KEY_FULL_CONFIG = "full_config";
    /**
     * Both stores are opened during class initialisation through BoostApplication.getInstance(),
     * so the application object must exist before any member of this class is touched; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs =
            BoostApplication.getInstance()
                    .getSharedPreferences(StringCipher.decode(""), 0);
    /**
     * Only setSecondaryValue and getSecondaryValue use this store; every other accessor goes to
     * prefs.
     */
    private static SharedPreferences secondaryPrefs =
            BoostApplication.getInstance()
                    .getSharedPreferences(StringCipher.decode(""), 0);
    /**
     * These key names are non-final, but they are likewise decoded once when the class loads.
     */
    private static String userTokenKey = StringCipher.decode("");
    private static String sessionIdKey = StringCipher.decode("");
    private static String featureEnabledKey = StringCipher.decode("");
    private static String secondaryValueKey = StringCipher.decode("");
    private static String completedKey = StringCipher.decode("");
    private static String alertsEnabledKey = StringCipher.decode("");
    private static String notificationsEnabledKey = StringCipher.decode("");

    public static boolean isFeatureEnabled() {
        return prefs.getBoolean(featureEnabledKey, false);
    }

    public static boolean isScanPending() {
        return prefs.getBoolean(KEY_SCAN_PENDING, false);
    }

    public static boolean isAutoUpdateEnabled() {
        // Auto-update reads as on until it is explicitly stored as false, whereas auto-start below
        // defaults to off.
        return prefs.getBoolean(KEY_AUTO_UPDATE_ENABLED, true);
    }

    public static void setLastAction(int value) {
        // commit() writes to disk before returning and blocks the calling thread, unlike the
        // apply() used by every other setter, which updates memory at once and writes in the
        // background.
        prefs.edit().putInt(KEY_LAST_ACTION, value).commit();
    }

    /**
     * putLong takes a primitive, so the Long argument is unboxed here and a null value throws
     * NullPointerException; the same holds for setLastScanTime and setLastCleanTime.
     */
    public static void setLastBoostTime(Long value) {
        prefs.edit().putLong(KEY_LAST_BOOST_TIME, value).apply();
    }

    public static void setAutoStartEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_AUTO_START_ENABLED, value).apply();
    }

    public static void setLastScanTime(Long value) {
        prefs.edit().putLong(KEY_LAST_SCAN_TIME, value).apply();
    }

    public static void setUserToken(String value) {
        prefs.edit().putString(userTokenKey, value).apply();
    }

    public static void setFullConfig(String value) {
        prefs.edit().putString(KEY_FULL_CONFIG, value).apply();
    }

    public static String getFullConfig() {
        return prefs.getString(KEY_FULL_CONFIG, "");
    }

    public static void setSecondaryValue(String value) {
        secondaryPrefs.edit().putString(secondaryValueKey, value).apply();
    }

    public static void setLastReport(String value) {
        prefs.edit().putString(KEY_LAST_REPORT, value).apply();
    }

    public static void setLastSource(String value) {
        prefs.edit().putString(KEY_LAST_SOURCE, value).apply();
    }

    /**
     * Stores false under the first-run key; isFirstRun defaults to true, so it reports a first run
     * until this has been called.
     */
    public static void markFirstRunDone() {
        prefs.edit().putBoolean(KEY_FIRST_RUN, false).apply();
    }

    public static void setPopupShown(boolean value) {
        prefs.edit().putBoolean(KEY_POPUP_SHOWN, value).apply();
    }

    public static void setFeatureEnabled(boolean value) {
        prefs.edit().putBoolean(featureEnabledKey, value).apply();
    }

    public static void setNotificationsEnabled(boolean value) {
        prefs.edit().putBoolean(notificationsEnabledKey, value).apply();
    }

    public static void setTotalSize(long value) {
        prefs.edit().putLong(KEY_TOTAL_SIZE, value).apply();
    }

    public static void setAlertsEnabled(boolean value) {
        prefs.edit().putBoolean(alertsEnabledKey, value).apply();
    }

    public static void setSessionId(String value) {
        prefs.edit().putString(sessionIdKey, value).apply();
    }

    public static void setScanPending(boolean value) {
        prefs.edit().putBoolean(KEY_SCAN_PENDING, value).apply();
    }

    public static void setAutoUpdateEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_AUTO_UPDATE_ENABLED, value).apply();
    }

    public static void setLastCleanTime(Long value) {
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, value).apply();
    }

    public static void setScanCount(int value) {
        prefs.edit().putInt(KEY_SCAN_COUNT, value).apply();
    }

    public static void setScanLimit(int value) {
        prefs.edit().putInt(KEY_SCAN_LIMIT, value).apply();
    }

    public static void setLastUpdateTime(long value) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME, value).apply();
    }

    public static void setPriorityType(int value) {
        prefs.edit().putInt(KEY_PRIORITY_TYPE, value).apply();
    }

    public static void setFirstPriority(int value) {
        prefs.edit().putInt(KEY_FIRST_PRIORITY, value).apply();
    }

    public static boolean hasCompleted() {
        return prefs.getBoolean(completedKey, false);
    }

    public static void setLastStep(int value) {
        prefs.edit().putInt(KEY_LAST_STEP, value).apply();
    }

    /**
     * Once this is stored, hasCompleted turns true and both shouldShow methods stop asking
     * PlacementConfigs and use isAlertsEnabled instead.
     */
    public static void markCompleted() {
        prefs.edit().putBoolean(completedKey, true).apply();
    }

    public static void setLastDeviceName(String value) {
        prefs.edit().putString(KEY_LAST_DEVICE_NAME, value).apply();
    }

    public static long getLastBoostTime() {
        return prefs.getLong(KEY_LAST_BOOST_TIME, 0L);
    }

    public static long getLastScanTime() {
        return prefs.getLong(KEY_LAST_SCAN_TIME, 0L);
    }

    public static String getUserToken() {
        return prefs.getString(userTokenKey, "");
    }

    public static String getSecondaryValue() {
        return secondaryPrefs.getString(secondaryValueKey, "");
    }

    public static String getLastReport() {
        // Unlike the other string getters, this one and getLastSource return null rather than ""
        // when nothing is stored, so callers must check for null.
        return prefs.getString(KEY_LAST_REPORT, null);
    }

    public static String getLastSource() {
        return prefs.getString(KEY_LAST_SOURCE, null);
    }

    public static boolean isNotificationsEnabled() {
        // Notifications and alerts both default to enabled when nothing has been stored.
        return prefs.getBoolean(notificationsEnabledKey, true);
    }

    public static long getTotalSize() {
        return prefs.getLong(KEY_TOTAL_SIZE, 0L);
    }

    public static boolean isAlertsEnabled() {
        return prefs.getBoolean(alertsEnabledKey, true);
    }

    /**
     * Example: before markCompleted, a disabled MEDIUM_RISK policy gives false whatever the local
     * flag holds; after markCompleted, with setAlertsEnabled never called, the default true is
     * returned.
     */
    public static boolean shouldShowMediumRisk() {
        if (!hasCompleted()) {
            return PlacementConfigs.getPolicy(AdPlacements.RiskLevel.MEDIUM_RISK).isEnabled();
        }
        return isAlertsEnabled();
    }

    /**
     * Follows the same two-stage rule as shouldShowMediumRisk, using the LOCK_SAVER_RISK policy
     * before completion.
     */
    public static boolean shouldShowLockSaverRisk() {
        if (!hasCompleted()) {
            return PlacementConfigs.getPolicy(AdPlacements.RiskLevel.LOCK_SAVER_RISK).isEnabled();
        }
        return isAlertsEnabled();
    }

    public static String getSessionId() {
        return prefs.getString(sessionIdKey, "");
    }

    public static long getLastCleanTime() {
        return prefs.getLong(KEY_LAST_CLEAN_TIME, 0L);
    }

    public static int getScanCount() {
        return prefs.getInt(KEY_SCAN_COUNT, 0);
    }

    public static int getScanLimit() {
        return prefs.getInt(KEY_SCAN_LIMIT, 0);
    }

    public static long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public static boolean isAutoStartEnabled() {
        return prefs.getBoolean(KEY_AUTO_START_ENABLED, false);
    }

    /**
     * The value is stored as an int and only widened to long on return, as in getFirstPriority.
     */
    public static long getPriorityType() {
        return prefs.getInt(KEY_PRIORITY_TYPE, 0);
    }

    public static long getFirstPriority() {
        return prefs.getInt(KEY_FIRST_PRIORITY, 0);
    }

    public static int getLastStep() {
        return prefs.getInt(KEY_LAST_STEP, 0);
    }

    public static String getLastDeviceName() {
        return prefs.getString(KEY_LAST_DEVICE_NAME, "");
    }

    /**
     * Returns -1 when nothing has been stored, but a stored -1 reads the same as an unset key.
     */
    public static int getLastAction() {
        return prefs.getInt(KEY_LAST_ACTION, -1);
    }

    public static boolean isFirstRun() {
        return prefs.getBoolean(KEY_FIRST_RUN, true);
    }

    /**
     * Defaults to true, so the popup counts as shown until setPopupShown(false) has been written.
     */
    public static boolean isPopupShown() {
        return prefs.getBoolean(KEY_POPUP_SHOWN, true);
    }
}
