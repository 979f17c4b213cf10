/*
 * Singleton store of app settings and timestamps kept in one SharedPreferences file, reached
 * through the get/put helpers inherited from BasePrefs. Each accessor pairs one key constant with
 * a default, so a missing key yields that default rather than an error. Some accessors are static
 * and go through getInstance, others are instance methods; all of them share the same file
 * returned by getPreferences. Beyond plain storage, it keeps a day-windowed counter, merges two
 * enable flags, and turns stored integers into random pass/fail rolls or a weighted type choice
 * using the shared Random.
 */
package app.core;

import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.Random;

public class PrefsManager extends BasePrefs {
    private static final String logTag = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    /**
     * Returned by getIntervalSeconds until a value has been stored.
     */
    private static final long defaultInterval = 30L;
    private static final String switchEnabled = StringDecoder.decode("");
    private static final String primaryEnabled = StringDecoder.decode("");
    private static final String primaryUrl = StringDecoder.decode("");
    private static final String lastShowTime = StringDecoder.decode("");
    private static final String startTime = StringDecoder.decode("");
    private static final String lastReportTime = StringDecoder.decode("");
    private static final String lastCheckTime = StringDecoder.decode("");
    private static final String lastOpenTime = StringDecoder.decode("");
    private static final String lastPayTime = StringDecoder.decode("");
    private static final String lastActiveTime = StringDecoder.decode("");
    private static final String intervalSeconds = StringDecoder.decode("");
    private static final String lastSplashTime = StringDecoder.decode("");
    private static final String lastNotifyTime = StringDecoder.decode("");
    private static final String lastScanTime = StringDecoder.decode("");
    private static final String lastCleanTime = StringDecoder.decode("");
    private static final String cooldownSeconds = StringDecoder.decode("");
    private static final String dailyLimit = StringDecoder.decode("");
    private static final String serverUrl = StringDecoder.decode("");
    private static final String lastSyncTime = StringDecoder.decode("");
    private static final String rewardEnabled = StringDecoder.decode("");
    private static final String firstLaunch = StringDecoder.decode("");
    private static final String dailyCount = StringDecoder.decode("");
    private static final String dailyResetTime = StringDecoder.decode("");
    private static final String splashEnabled = StringDecoder.decode("");
    private static final String channelPrefix = StringDecoder.decode("");
    private static final String region = StringDecoder.decode("");
    public static final String premiumFlag = StringDecoder.decode("");
    public static final String versionCode = StringDecoder.decode("");
    private static final String autoRefreshFlag = StringDecoder.decode("");
    private static final String attemptCount = StringDecoder.decode("");
    private static final String retryCount = StringDecoder.decode("");
    public static final String probabilityA = StringDecoder.decode("");
    public static final String probabilityB = StringDecoder.decode("");
    public static final String probabilityC = StringDecoder.decode("");
    private static final String channelName = StringDecoder.decode("");
    private static final String installTime = StringDecoder.decode("");
    private static final String autoStartEnabled = StringDecoder.decode("");
    /**
     * Results of pickType.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * Fallbacks for getCooldownSeconds and getDailyLimit when nothing is stored.
     */
    public static final int DEFAULT_COOLDOWN_SECONDS = 600;
    public static final int DEFAULT_DAILY_LIMIT = 300;
    private static PrefsManager instance;
    /**
     * Shared by every roll below; replacing it, for example with a seeded Random, changes every
     * random outcome in this class.
     */
    public static Random random = new Random();

    private PrefsManager() {
    }

    /**
     * Creates the instance lazily, checking again under the class lock so two threads starting
     * together build only one.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void setInstallTimeIfAbsent(long time) {
        // Keeps the first stored time, so repeated calls leave the original value in place.
        if (!contains(installTime)) {
            putLong(installTime, time);
        }
    }

    public long getInstallTime() {
        // With nothing stored this returns the current time, so each call before
        // setInstallTimeIfAbsent can give a different value.
        return getLong(installTime, System.currentTimeMillis());
    }

    public void setLastCheckTime(long time) {
        putLong(lastCheckTime, time);
    }

    public void setLastActiveTime(long time) {
        putLong(lastActiveTime, time);
    }

    public void setLastOpenTime(long time) {
        putLong(lastOpenTime, time);
    }

    public void setLastPayTime(long time) {
        putLong(lastPayTime, time);
    }

    public void setLastReportTime(long time) {
        putLong(lastReportTime, time);
    }

    public void setLastSyncTime(long time) {
        putLong(lastSyncTime, time);
    }

    public long getLastReportTime() {
        return getLong(lastReportTime, 0L);
    }

    public long getLastSyncTime() {
        return getLong(lastSyncTime, 0L);
    }

    public long getLastCheckTime() {
        return getLong(lastCheckTime, 0L);
    }

    public long getLastOpenTime() {
        return getLong(lastOpenTime, 0L);
    }

    public long getLastPayTime() {
        return getLong(lastPayTime, 0L);
    }

    public long getLastActiveTime() {
        return getLong(lastActiveTime, 0L);
    }

    public static boolean hasStartTime() {
        // True only for a stored value above 0; a never-set key reads as 0 and gives false.
        return getInstance().getLong(startTime, 0L) > 0;
    }

    public static void setStartTime(long time) {
        getInstance().putLong(startTime, time);
    }

    public void setIntervalSeconds(long seconds) {
        putLong(intervalSeconds, seconds);
    }

    public long getIntervalSeconds() {
        return getLong(intervalSeconds, defaultInterval);
    }

    public void setLastSplashTime(long time) {
        putLong(lastSplashTime, time);
    }

    public long getLastSplashTime() {
        return getLong(lastSplashTime, 0L);
    }

    public void setLastNotifyTime(long time) {
        putLong(lastNotifyTime, time);
    }

    public long getLastNotifyTime() {
        return getLong(lastNotifyTime, 0L);
    }

    public void setLastScanTime(long time) {
        putLong(lastScanTime, time);
    }

    public long getLastScanTime() {
        return getLong(lastScanTime, 0L);
    }

    public void setLastCleanTime(long time) {
        putLong(lastCleanTime, time);
    }

    public long getLastCleanTime() {
        return getLong(lastCleanTime, 0L);
    }

    public static long getLastShowTime() {
        return getInstance().getLong(lastShowTime, 0L);
    }

    public static void setLastShowTime(long time) {
        getInstance().putLong(lastShowTime, time);
    }

    public static void setCooldownSeconds(int seconds) {
        getInstance().putInt(cooldownSeconds, seconds);
    }

    public static int getCooldownSeconds() {
        return getInstance().getInt(cooldownSeconds, DEFAULT_COOLDOWN_SECONDS);
    }

    public static void setDailyLimit(int limit) {
        getInstance().putInt(dailyLimit, limit);
    }

    public static int getDailyLimit() {
        return getInstance().getInt(dailyLimit, DEFAULT_DAILY_LIMIT);
    }

    public static void incrementDailyCount() {
        // Reads through getDailyCount, so once a day has passed the counter is reset first and the
        // stored result is 1.
        getInstance().putInt(dailyCount, getDailyCount() + 1);
    }

    // Resets the counter once a full day has passed since the last reset.
    public static int getDailyCount() {
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 hours; a reset stored at T resets again from T + 86400000 onward, and
        // a missing reset time of 0 resets on the first call.
        if (now - getInstance().getLong(dailyResetTime, 0L) >= 86400000L) {
            // The window restarts at this call's time, not at a fixed hour of the day.
            getInstance().putLong(dailyResetTime, now);
            getInstance().putInt(dailyCount, 0);
            return 0;
        }
        return getInstance().getInt(dailyCount, 0);
    }

    /**
     * Only the flag and URL are stored; the pattern argument is not written anywhere.
     */
    public static void setPrimaryConfig(boolean enabled, String url, String pattern) {
        getInstance().putBoolean(primaryEnabled, enabled);
        getInstance().putString(primaryUrl, url);
    }

    public static void setSwitchEnabled(boolean enabled) {
        getInstance().putBoolean(switchEnabled, enabled);
    }

    public static boolean isPrimaryEnabled() {
        return getInstance().getBoolean(primaryEnabled, true);
    }

    public static String getPrimaryUrl() {
        return getInstance().getString(primaryUrl, null);
    }

    public static boolean isSwitchEnabled() {
        return getInstance().getBoolean(switchEnabled, true);
    }

    // Uses whichever flags have been stored; with both stored either one is enough.
    public static boolean isEnabled() {
        // Cases: neither stored gives the switch flag's default true; only the primary stored
        // gives its value; only the switch stored gives its value; both stored gives their OR.
        return getInstance().contains(primaryEnabled) ? getInstance().contains(switchEnabled) ? isPrimaryEnabled() || isSwitchEnabled() : isPrimaryEnabled() : isSwitchEnabled();
    }

    public int getVersionCode() {
        return getInt(versionCode, 0);
    }

    public void setVersionCode(int code) {
        putInt(versionCode, code);
    }

    public boolean isPremium() {
        return getBoolean(premiumFlag, false);
    }

    public void setPremium(boolean premium) {
        putBoolean(premiumFlag, premium);
    }

    public String getServerUrl() {
        return getString(serverUrl, "");
    }

    public void setServerUrl(String url) {
        putString(serverUrl, url);
    }

    public static boolean isRewardEnabled() {
        return getInstance().getBoolean(rewardEnabled, false);
    }

    public static void setRewardEnabled(boolean enabled) {
        getInstance().putBoolean(rewardEnabled, enabled);
    }

    public static boolean isSplashEnabled() {
        return getInstance().getBoolean(splashEnabled, true);
    }

    public static void disableSplash() {
        getInstance().putBoolean(splashEnabled, false);
    }

    // Returns the previous flag value and marks it as set.
    public static boolean getAndMarkFirstLaunch() {
        // Defaults to false, so the first call returns false and every later call returns true.
        boolean first = getInstance().getBoolean(firstLaunch, false);
        getInstance().putBoolean(firstLaunch, true);
        return first;
    }

    public String getRegion() {
        return getString(region, "");
    }

    public void setRegion(String value) {
        putString(region, value);
    }

    public void setChannelEnabled(String channel, boolean enabled) {
        // Builds a per-channel key from the prefix and channel text; isChannelEnabled builds the
        // same key from an int, so setting "3" and reading 3 match.
        putBoolean(channelPrefix + channel, enabled);
    }

    public boolean isChannelEnabled(int channel) {
        return getBoolean(channelPrefix + channel, false);
    }

    public boolean isAutoStartEnabled() {
        return getBoolean(autoStartEnabled, true);
    }

    public void setAutoStartEnabled(boolean enabled) {
        putBoolean(autoStartEnabled, enabled);
    }

    // Passes only when the premium flag is set and a random roll falls below the stored percentage.
    public static boolean checkPremiumChance() {
        // Roll is 0 to 99.
        int chance = random.nextInt(100);
        // The threshold is the stored version code value: with 25 stored, rolls 0 to 24 pass, a
        // 25% chance; with 0 stored, nothing passes.
        if (getInstance().isPremium() && chance < getInstance().getVersionCode()) {
            return true;
        }
        Logger.log(logTag, StringDecoder.decode(""));
        return false;
    }

    public void setRetryCount(int count) {
        putInt(retryCount, count);
    }

    public int getRetryCount() {
        return getInt(retryCount, 0);
    }

    public int getAttemptCount() {
        return getInt(attemptCount, 0);
    }

    public void setAttemptCount(int count) {
        putInt(attemptCount, count);
    }

    public boolean isAutoRefresh() {
        return getBoolean(autoRefreshFlag, false);
    }

    public void setAutoRefresh(boolean enabled) {
        putBoolean(autoRefreshFlag, enabled);
    }

    public boolean rollProbabilityA() {
        // The roll is 1 to 100 and must be strictly below the stored value: with 30 stored, rolls
        // 1 to 29 pass, so 29 of 100; with 0 stored, it never passes.
        return random.nextInt(100) + 1 < getInt(probabilityA, 0);
    }

    public boolean rollProbabilityB() {
        return random.nextInt(100) + 1 < getInt(probabilityB, 0);
    }

    public boolean rollProbabilityC() {
        return random.nextInt(100) + 1 < getInt(probabilityC, 0);
    }

    /**
     * Stores all three thresholds used by rollProbabilityA, B and C.
     */
    public void setProbabilities(int a, int b, int c) {
        putInt(probabilityA, a);
        putInt(probabilityB, b);
        putInt(probabilityC, c);
    }

    // Picks a type by weight: attempt count for the first, retry count for the second.
    public int pickType() {
        int rand = random.nextInt(100);
        int a = getInstance().getAttemptCount();
        int b = getInstance().getRetryCount();
        // Example: attempt count 20 and retry count 30 give TYPE_FIRST for 0 to 19, TYPE_SECOND
        // for 20 to 49 and TYPE_NONE for 50 to 99; if the two add past 100, TYPE_NONE can no
        // longer occur.
        return rand < a ? TYPE_FIRST : rand < a + b ? TYPE_SECOND : TYPE_NONE;
    }

    public void setChannelName(String name) {
        putString(channelName, name);
    }

    public String getChannelName() {
        return getString(channelName, "");
    }

    @Override
    public SharedPreferences getPreferences() {
        return openPreferences(BoostApplication.getInstance(), prefsName, true);
    }
}
