/*
 * Wraps one private SharedPreferences file in typed getters and setters, each pair bound to a
 * fixed key with its own default. init must run before getInstance or any static accessor, because
 * the static accessors go through the shared instance. Most writes use apply, so a new value is in
 * memory at once and reaches disk later. Sets come back as fresh copies that the caller may change
 * freely.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's main preferences: the privacy consent, counters and the times of the last runs of each tool.
 * Where a caller reads a value under one name and another writes it under another, both use one key.
 */
public class AppPrefs {

    /**
     * isDataWarningSkipped and setDataWarningSkipped also open this file directly, so they use the
     * same store without needing init.
     */
    private static final String FILE = "app_prefs";
    /**
     * Null until init runs. getInstance and every static accessor depend on it being set.
     */
    private static AppPrefs instance;
    private final SharedPreferences prefs;

    /**
     * Taking the application context keeps the preferences from holding on to an activity.
     */
    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper. The platform shares one SharedPreferences object per file
     * name, so stored values carry over.
     */
    public static synchronized void init(Context context) {
        instance = new AppPrefs(context);
    }

    /**
     * Returns null if init has not run yet.
     */
    public static AppPrefs getInstance() {
        return instance;
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private boolean getBool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private Set<String> getSet(String key) {
        // Copies the stored set into a new HashSet, so changing the result does not touch what is
        // stored. A missing key gives an empty set.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
    }

    // privacy consent
    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install counts as not agreed.
        return getBool("privacy_agreed", false);
    }

    public void setLoggedIn(boolean agreed) {
        // Unlike the other writers, commit writes synchronously and returns only once the file has
        // been written.
        prefs.edit().putBoolean("privacy_agreed", agreed).commit();
    }

    // install, first open and usage time (StatsReporter)
    public static long getInstallTime() {
        // Static accessors go through instance and throw NullPointerException if init has not run.
        // A value of 0 means nothing has been stored.
        return instance.getLong("install_time", 0L);
    }

    public static void setInstallTime(long time) {
        instance.putLong("install_time", time);
    }

    public static long getFirstOpenTime() {
        return instance.getLong("first_open_time", 0L);
    }

    public static void setFirstOpenTime(long time) {
        instance.putLong("first_open_time", time);
    }

    public static long getUseMinutes() {
        return instance.getLong("use_minutes", 0L);
    }

    public static void setUseMinutes(long minutes) {
        instance.putLong("use_minutes", minutes);
    }

    public static boolean isPromoShown() {
        return instance.getBool("promo_shown", false);
    }

    public static void markPromoShown() {
        instance.putBool("promo_shown", true);
    }

    public long getSessionStart() {
        return getLong("session_start", 0L);
    }

    public void markSessionStart() {
        // Stores the current wall-clock time in milliseconds. getSessionStart returns 0 before the
        // first call.
        putLong("session_start", System.currentTimeMillis());
    }

    // screen-off tiny video notification (ScreenBroadcast)
    public static int getTinyVideoIndex() {
        // Returns -1 when no index has been stored yet.
        return instance.getInt("tiny_video_index", -1);
    }

    public static void setTinyVideoIndex(int index) {
        instance.putInt("tiny_video_index", index);
    }

    public static long getTinyVideoTime() {
        return instance.getLong("tiny_video_time", 0L);
    }

    public static void setTinyVideoTime(long time) {
        instance.putLong("tiny_video_time", time);
    }

    public static boolean isNotificationsEnabled() {
        // Defaults to true, so notifications count as on until someone switches them off.
        return instance.getBool("notifications_enabled", true);
    }

    public static void setNotificationsEnabled(boolean enabled) {
        instance.putBool("notifications_enabled", enabled);
    }

    public static boolean isDataWarningSkipped(Context context) {
        // Reads the same file through the given context, so it works even before init.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("data_warning_skipped", false);
    }

    public static void setDataWarningSkipped(Context context, boolean skipped) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("data_warning_skipped", skipped).apply();
    }

    // version and first run (BoostApplication)
    public int getLastVersionCode() {
        // Returns -1 until a version code is stored.
        return getInt("version_code", -1);
    }

    public void setLastVersionCode(int versionCode) {
        putInt("version_code", versionCode);
    }

    /**
     * True until markOnboarded stores false.
     */
    public boolean isFirstRun() {
        return getBool("first_run", true);
    }

    public void markOnboarded() {
        putBool("first_run", false);
    }

    public long getLastUpdateTime() {
        // Unlike the other time getters, a missing value here defaults to the current time. Each
        // call before setUpdateTime therefore returns a different "now".
        return getLong("first_install_time", System.currentTimeMillis());
    }

    public void setUpdateTime(long time) {
        putLong("first_install_time", time);
    }

    // policy switches (PolicyConfig)
    public boolean isDarkMode() {
        // Defaults to true.
        return getBool("dark_mode", true);
    }

    public void setDarkMode(boolean value) {
        putBool("dark_mode", value);
    }

    public boolean isMuted() {
        return getBool("muted", false);
    }

    public void setMuted(boolean value) {
        putBool("muted", value);
    }

    // guards of the notifications (NotificationReceiver, TrashNotifyTask)
    public long getMemGuardTime() {
        // The guard and tool times below all default to 0, so until one is set, now minus the
        // stored value is the full epoch time.
        return getLong("mem_guard_time", 0L);
    }

    public void setMemGuardTime(long time) {
        putLong("mem_guard_time", time);
    }

    public long getCpuGuardTime() {
        return getLong("cpu_guard_time", 0L);
    }

    public void setCpuGuardTime(long time) {
        putLong("cpu_guard_time", time);
    }

    public long getTrashNotifyTime() {
        return getLong("trash_notify_time", 0L);
    }

    public void setTrashNotifyTime(long time) {
        putLong("trash_notify_time", time);
    }

    // tools
    public long getMemBoostTime() {
        return getLong("mem_boost_time", 0L);
    }

    public void setMemBoostTime(long time) {
        putLong("mem_boost_time", time);
    }

    public long getMemScanTime() {
        return getLong("mem_scan_time", 0L);
    }

    public void setMemScanTime(long time) {
        putLong("mem_scan_time", time);
    }

    public int getUsedMemory() {
        return getInt("used_memory", 0);
    }

    public void setUsedMemory(int value) {
        putInt("used_memory", value);
    }

    public int getFreedMemory() {
        return getInt("freed_memory", 0);
    }

    public void setFreedMemory(int value) {
        putInt("freed_memory", value);
    }

    public void setLastToolTime(long time) {
        putLong("last_tool_time", time);
    }

    public long getCpuCoolTime() {
        return getLong("cpu_cool_time", 0L);
    }

    public void setCpuCoolTime(long time) {
        putLong("cpu_cool_time", time);
    }

    public long getCpuCoolFoundTime() {
        return getLong("cpu_cool_found_time", 0L);
    }

    public void setCpuCoolFoundTime(long time) {
        putLong("cpu_cool_found_time", time);
    }

    public float getCooledDegrees() {
        // Stored as a float under its own key, defaulting to 0.
        return prefs.getFloat("cooled_degrees", 0f);
    }

    public void setCooledDegrees(float value) {
        prefs.edit().putFloat("cooled_degrees", value).apply();
    }

    public void setCoolSpeed(float value) {
        prefs.edit().putFloat("cool_speed", value).apply();
    }

    public int getOptimizeCount() {
        return getInt("optimize_count", 0);
    }

    public void setOptimizeCount(int count) {
        putInt("optimize_count", count);
    }

    public long getSavedSpace() {
        return getLong("saved_space", 0L);
    }

    public void setSavedSpace(long value) {
        putLong("saved_space", value);
    }

    public long getLastBatterySaveTime() {
        return getLong("battery_save_time", 0L);
    }

    public void setLastBatterySaveTime(long time) {
        putLong("battery_save_time", time);
    }

    public int getClosedAppCount() {
        return getInt("closed_app_count", 0);
    }

    public void setClosedAppCount(int count) {
        putInt("closed_app_count", count);
    }

    public void setBatteryCloseTime(long time) {
        putLong("battery_close_time", time);
    }

    public Set<String> getIgnoredApps() {
        return getSet("ignored_apps");
    }

    /** Whether the process scans leave the package out (it is in the ignored set). */
    public boolean isIgnored(String packageName) {
        // Reads and copies the whole set on every call, so each check in a loop pays for a new
        // copy.
        return getIgnoredApps().contains(packageName);
    }

    public boolean isStorageDeniedForever() {
        return getBool("storage_denied_forever", false);
    }

    public void setStorageDeniedForever(boolean value) {
        putBool("storage_denied_forever", value);
    }

    public boolean isRecoveryGuideShown() {
        return getBool("recovery_guide_shown", false);
    }

    public void setRecoveryGuideShown(boolean value) {
        putBool("recovery_guide_shown", value);
    }

    public boolean isAutoCleanReported() {
        return getBool("auto_clean_reported", false);
    }

    public void markAutoCleanReported() {
        putBool("auto_clean_reported", true);
    }

    public boolean isCelsius() {
        // Defaults to true.
        return getBool("celsius", true);
    }

    public void setCelsius(boolean celsius) {
        putBool("celsius", celsius);
    }

    // notification cleaner
    public boolean isNotificationCleanEnabled() {
        // Off until someone enables it.
        return getBool("notification_clean_enabled", false);
    }

    public void setNotificationCleanEnabled(boolean enabled) {
        putBool("notification_clean_enabled", enabled);
    }

    public Set<String> getNotificationWhiteList() {
        // The first read stores an empty set under the key, so contains() is true from then on.
        // The result is still a copy.
        if (!prefs.contains("notification_white_list")) {
            prefs.edit().putStringSet("notification_white_list", new HashSet<>()).apply();
        }
        return getSet("notification_white_list");
    }

    public void setWhiteList(Set<String> packages) {
        // Stores a copy, so later changes to the caller's set are not saved.
        prefs.edit().putStringSet("notification_white_list", new HashSet<>(packages)).apply();
    }

    public Set<String> getHiddenItems() {
        return getSet("hidden_notifications");
    }

    public void setHiddenItems(Set<String> items) {
        // Stores a copy, as setWhiteList does.
        prefs.edit().putStringSet("hidden_notifications", new HashSet<>(items)).apply();
    }

    // main screen
    public int getWallpaperGuideCount() {
        return getInt("wallpaper_guide_count", 0);
    }

    public void setWallpaperGuideCount(int count) {
        putInt("wallpaper_guide_count", count);
    }

    public long getWallpaperGuideTime() {
        return getLong("wallpaper_guide_time", 0L);
    }

    public void setWallpaperGuideTime(long time) {
        putLong("wallpaper_guide_time", time);
    }

    public long getBadgeTime() {
        return getLong("badge_time", 0L);
    }

    public void setBadgeTime(long time) {
        putLong("badge_time", time);
    }

    public int getBadgeCount() {
        return getInt("badge_count", 0);
    }

    public void setBadgeCount(int count) {
        putInt("badge_count", count);
    }

    public boolean isGuideDone() {
        return getBool("guide_done", false);
    }

    public void setGuideDone(boolean value) {
        putBool("guide_done", value);
    }

    public int getFrameRate() {
        // Reads the int under interstitial_count, defaulting to 0. setFrameRate writes the same
        // key.
        return getInt("interstitial_count", 0);
    }

    public void setFrameRate(int count) {
        putInt("interstitial_count", count);
    }

    public long getHTime() {
        // getHTime and setHTime use the launch_day_time key. getGCount and setGCount use
        // launch_day_count.
        return getLong("launch_day_time", 0L);
    }

    public void setHTime(long time) {
        putLong("launch_day_time", time);
    }

    public int getGCount() {
        return getInt("launch_day_count", 0);
    }

    public void setGCount(int count) {
        putInt("launch_day_count", count);
    }

    public boolean isFlagSet() {
        // Reads flag_k, the key that setFlagK writes.
        return getBool("flag_k", false);
    }

    public void setFlagK(boolean value) {
        putBool("flag_k", value);
    }

    public boolean isPermissionTipsShown() {
        return getBool("permission_tips", false);
    }

    public void setPermissionTipsShown(boolean value) {
        putBool("permission_tips", value);
    }

    public void setFlagG(boolean value) {
        putBool("flag_g", value);
    }

    public boolean isEnabledI() {
        // Reads flag_i, the key that setFlagI writes.
        return getBool("flag_i", false);
    }

    public void setFlagI(boolean value) {
        putBool("flag_i", value);
    }

    public long getShortcutTime() {
        return getLong("shortcut_time", 0L);
    }

    public void setShortcutTime(long time) {
        putLong("shortcut_time", time);
    }

    public long getRTime() {
        // Reads news_r_time, which is 0 when nothing is stored. getTTime reads news_t_time the
        // same way.
        return getLong("news_r_time", 0L);
    }

    public long getTTime() {
        return getLong("news_t_time", 0L);
    }

    // clean dashboard (CleanFragment)
    public long getLastActive() {
        // Returns 0 until markLastActive first runs.
        return getLong("last_active", 0L);
    }

    public void markLastActive() {
        putLong("last_active", System.currentTimeMillis());
    }

    public int getLaunchCount() {
        // Returns the same stored value as getGCount.
        return getGCount();
    }

    public boolean isGuidePending() {
        // The inverse of isGuideDone: true until setGuideDone(true) is called.
        return !isGuideDone();
    }

    public long getPermissionTipsTime() {
        return getLong("permission_tips_time", 0L);
    }

    public void setPermissionTipsTime(long time) {
        putLong("permission_tips_time", time);
    }

    public long getBatterySaverTime() {
        return getLong("battery_saver_entry_time", 0L);
    }

    public void setBatterySaverTime(long time) {
        putLong("battery_saver_entry_time", time);
    }

    public long getPhoneCoolTime() {
        return getLong("phone_cool_entry_time", 0L);
    }

    public void setPhoneCoolTime(long time) {
        putLong("phone_cool_entry_time", time);
    }

    public boolean isCleaned() {
        // Reads junk_cleaned, the key that setJunkCleaned writes.
        return getBool("junk_cleaned", false);
    }

    public boolean isFirstVisitReported() {
        return getBool("first_visit_reported", false);
    }

    public void setFirstVisitReported() {
        putBool("first_visit_reported", true);
    }

    public long getLastTrashSize() {
        // Reads last_trash_size, the key that setPendingJunkSize writes.
        return getLong("last_trash_size", 0L);
    }

    // junk clean (CleanActivity)
    public void setPendingJunkSize(long size) {
        putLong("last_trash_size", size);
    }

    public void setJunkCleaned(boolean cleaned) {
        putBool("junk_cleaned", cleaned);
    }

    public long getTotalCleanedSize() {
        // Reads junk_freed, the key that setTotalCleanedSize writes.
        return getLong("junk_freed", 0L);
    }

    public void setTotalCleanedSize(long size) {
        putLong("junk_freed", size);
    }

    public int getCleanCount() {
        return getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        putInt("clean_count", count);
    }

    public String getCleanedSizeText() {
        // Returns null until a text has been stored.
        return prefs.getString("cleaned_size_text", null);
    }

    public void setCleanedSizeText(String text) {
        prefs.edit().putString("cleaned_size_text", text).apply();
    }

    public void setLastCleanTime(long time) {
        putLong("last_clean_time", time);
    }

    // ad policies (PlacementConfigs, AdManager)
    public boolean isFirstRunDone() {
        return getBool("first_run_done", false);
    }

    public void markFirstRunDone() {
        putBool("first_run_done", true);
    }

    public long getGTime() {
        return getLong("g_time", 0L);
    }

    public int getLTime() {
        return getInt("l_time", 0);
    }

    public void setLTime(int hours) {
        putInt("l_time", hours);
    }

    public int getMaxRetries() {
        // Defaults to 3 when no value has been stored.
        return getInt("max_retries", 3);
    }

    public void setMaxRetries(int retries) {
        putInt("max_retries", retries);
    }

    public int getPageSize() {
        return getInt("page_size", 0);
    }

    public void setPageSize(int size) {
        putInt("page_size", size);
    }

    /** The signature tag that SignatureChecker works out once and then reads back. */
    public String getStringValue() {
        // Reads user_token, the key that setUserToken writes. Returns null before the first write.
        return prefs.getString("user_token", null);
    }

    public void setUserToken(String token) {
        prefs.edit().putString("user_token", token).apply();
    }

    // how often the result cards' swipe guide has been shown (CardLayout)
    public static int getGuideShowCount() {
        // Static and routed through instance, so init must have run first.
        return instance.getInt("guide_show_count", 0);
    }

    public static void setGuideShowCount(int count) {
        instance.putInt("guide_show_count", count);
    }
}
