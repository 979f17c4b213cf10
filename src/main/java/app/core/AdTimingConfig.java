package app.core;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored counters and flags that the ad policies and the clean screens keep between runs
 * (one SharedPreferences file).
 */
public class AdTimingConfig {
    private static final String PREFS_NAME = "ad_timing_config";
    private static final String KEY_FIRST_RUN_DONE = "first_run_done";
    private static final String KEY_MUTED = "muted";
    private static final String KEY_G_TIME = "g_time";
    private static final String KEY_L_TIME = "l_time";
    private static final String KEY_MAX_RETRIES = "max_retries";
    private static final String KEY_PAGE_SIZE = "page_size";
    private static final String KEY_STORAGE_DENIED = "storage_permission_denied";
    private static final String KEY_CLEAN_COUNT = "clean_count";
    private static final String KEY_COUNT_VALUE = "count_value";
    private static final String KEY_CLEANED_SIZE_TEXT = "cleaned_size_text";
    private static final String KEY_TOTAL_CLEANED_SIZE = "total_cleaned_size";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    private static final String KEY_JUNK_CLEANED = "junk_cleaned";
    private static final String KEY_PENDING_JUNK_SIZE = "pending_junk_size";
    private static final String KEY_USER_TOKEN = "user_token";

    private static volatile AdTimingConfig instance;
    private final SharedPreferences prefs;

    private AdTimingConfig(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AdTimingConfig getInstance() {
        if (instance == null) {
            synchronized (AdTimingConfig.class) {
                if (instance == null) {
                    instance = new AdTimingConfig(ActivityThread.currentApplication());
                }
            }
        }
        return instance;
    }

    public boolean isFirstRunDone() {
        return prefs.getBoolean(KEY_FIRST_RUN_DONE, false);
    }

    public void markFirstRunDone() {
        prefs.edit().putBoolean(KEY_FIRST_RUN_DONE, true).apply();
    }

    public boolean isMuted() {
        return prefs.getBoolean(KEY_MUTED, false);
    }

    public long getGTime() {
        return prefs.getLong(KEY_G_TIME, 0L);
    }

    public int getLTime() {
        return prefs.getInt(KEY_L_TIME, 0);
    }

    public void setLTime(int hours) {
        prefs.edit().putInt(KEY_L_TIME, hours).apply();
    }

    public int getMaxRetries() {
        return prefs.getInt(KEY_MAX_RETRIES, 3);
    }

    public void setMaxRetries(int retries) {
        prefs.edit().putInt(KEY_MAX_RETRIES, retries).apply();
    }

    public int getPageSize() {
        return prefs.getInt(KEY_PAGE_SIZE, 0);
    }

    public void setPageSize(int size) {
        prefs.edit().putInt(KEY_PAGE_SIZE, size).apply();
    }

    public boolean isStoragePermissionDenied() {
        return prefs.getBoolean(KEY_STORAGE_DENIED, false);
    }

    public void setStoragePermissionDenied(boolean denied) {
        prefs.edit().putBoolean(KEY_STORAGE_DENIED, denied).apply();
    }

    public int getCleanCount() {
        return prefs.getInt(KEY_CLEAN_COUNT, 0);
    }

    public void setCleanCount(int count) {
        prefs.edit().putInt(KEY_CLEAN_COUNT, count).apply();
    }

    public int getCountValue() {
        return prefs.getInt(KEY_COUNT_VALUE, 0);
    }

    public void setCountValue(int value) {
        prefs.edit().putInt(KEY_COUNT_VALUE, value).apply();
    }

    public String getCleanedSizeText() {
        return prefs.getString(KEY_CLEANED_SIZE_TEXT, null);
    }

    public void setCleanedSizeText(String text) {
        prefs.edit().putString(KEY_CLEANED_SIZE_TEXT, text).apply();
    }

    public long getTotalCleanedSize() {
        return prefs.getLong(KEY_TOTAL_CLEANED_SIZE, 0L);
    }

    public void setTotalCleanedSize(long size) {
        prefs.edit().putLong(KEY_TOTAL_CLEANED_SIZE, size).apply();
    }

    public void setLastCleanTime(long time) {
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, time).apply();
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    public void setJunkCleaned(boolean cleaned) {
        prefs.edit().putBoolean(KEY_JUNK_CLEANED, cleaned).apply();
    }

    public void setPendingJunkSize(long size) {
        prefs.edit().putLong(KEY_PENDING_JUNK_SIZE, size).apply();
    }

    /** The signature tag that SignatureChecker works out once and then reads back. */
    public String getStringValue() {
        return prefs.getString(KEY_USER_TOKEN, null);
    }

    public void setUserToken(String token) {
        prefs.edit().putString(KEY_USER_TOKEN, token).apply();
    }
}
