package app.core;

import android.text.TextUtils;

import app.core.AdPlacements.RiskLevel;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementConfigs {

    public static final int SECONDARY_LIMIT = 2;
    private static RiskPolicyMap policyMap = new RiskPolicyMap();
    private static final Map<String, RiskPolicy> registeredConfigs = new ConcurrentHashMap<>();
    private static int scanIntervalHours;
    private static int maxRetry = 3;
    private static ConfigState configState = new ConfigState();
    private static ConfigKeyList configKeys = new ConfigKeyList();
    public static final int PRIMARY_LIMIT = 4;

    public static class ConfigKeyList {
        public static final String KEY_C = StringCipher.decrypt("");
        public static final String KEY_D = StringCipher.decrypt("");
        public static final String KEY_E = StringCipher.decrypt("");
        public static final String KEY_F = StringCipher.decrypt("");
        public static final String KEY_G = StringCipher.decrypt("");

        private CopyOnWriteArrayList<String> keyList = new CopyOnWriteArrayList();
        private boolean enabled;

        public void addKeys(List<String> list) {
            this.keyList.addAll(list);
        }

        public String getKey(int index) {
            return this.keyList.get(index);
        }

        public List<String> getKeyList() {
            return this.keyList;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class ConfigState {
        public boolean hasCache = true;
        public List<ConfigItem> items = new ArrayList<>();
        public int version = 1;

        public ConfigState() {
            PlacementConfigs.fillDefaultItems(this.items);
        }
    }


    public static class RiskPolicy {
        public AdSupplier<Boolean> clickCondition = BoolFlag.ALWAYS_TRUE;
        public boolean preloadEnabled;
        public float highRatio = 0.3F;
        public float videoStartAdConfig;
        public boolean skipWhenLocked = false;
        public int delayMs = 0;
        public int timeoutSec = 120;
        public boolean showOnBoot = true;
        public int showCount = 3;
        public int maxWaitSec = 30;
        public int stageA = 3;
        public int stepCount = 1;
        public int hourlyLimit = 2;
        public int rows = 2;
        public int weight = 100;
        public boolean autoLoad = true;
        public int sceneType = 1;
        public String footerText = StringCipher.decrypt("");
        public boolean enabled = false;
        public int stageB = 2;
        public int variant = 1;
        public int poolSize = 1;
        public int batchSize = 5;
        public String subText = StringCipher.decrypt("");
        public String titleText = StringCipher.decrypt("");
        public int adType = 1;
        public boolean reportOnly = false;
        public int intervalSeconds = 60;
        public int clickCount = 0;
        public int maxCount = 20;
        private AdSupplier<Boolean> showCondition;
        public int priority = 99;
        public int cleanType = 1;
        public long expireTime = 1893427200000L;
        public boolean autoClose = false;
        public int subMode = 1;
        private AdSupplier<Boolean> hideCondition = BoolFlag.ALWAYS_TRUE;
        public int flowType = 1;
        public double ratio = 2.0d;
        public int countLimit = 3;
        public int level = 1;
        public int stageC = 1;
        private AdSupplier<Boolean> loadCondition = BoolFlag.ALWAYS_FALSE;
        public boolean showOnLock = true;
        public boolean debug = false;
        public int bufferSize = 8;
        public int dailyLimit = 2;
        public String bodyText = StringCipher.decrypt("");
        public int spotType = 1;
        public int boostType = 1;
        public int frequency = 1;
        public int waitSec = 30;
        public int columns = 4;
        public int mode = 1;
        public int repeatCount = 1;
        public int unlockType = 1;
        public boolean showTitle = true;
        public boolean shouldCache = true;
        public int scanType = 1;
        public float lowRatio = 0.3F;
        public int refreshSec = 30;
        public int retryCount = 3;

        // set from the scene's JSON by PolicyConfig
        public int maxRetry;
        public long refreshInterval;
        public int refreshCount;
        public int timeoutSecond;
        public int maxWaitCount;
        public boolean result;
        public boolean pageCount;
        public boolean advertisingId;
        public boolean endRequest;
        public boolean cancelCount;
        public boolean isPopularize;
        public boolean extraEnabled;
        public int maxMicRetry;
        public int limit;
        public int originalPackageApkNum;
        public int extraCount;
        public int numCard;
        public int adCode;
        public int adCodeCount;
        public int isPathMandatory;
        public int isShake;
        public int totalGranularityInGbits;
        public int policyType;
        public float sma;
        public float ema;
        public int superSize;
        public int batterySaverPageView;
        public int takeUp;
        public int temperaturePageView;
        public int secondaryCount;
        public int quantity;
        public int maxShowNumber;
        public double appHeard;
        public int tripleSize;
        public boolean shouldShow;
        public int maxPageView;
        public int searchItemPageView;
        public int thresholdCount;
        public int lPage;
        public String keyCopy;
        public String semanticTemplateUrl;
        public int packageAddScreenAdCloseCount = 4;
        public String codePath;
        public int packageAddScreenAdCount = 2;
        public String autoScanConfigUrl;
        public int parallelRequest = 3;
        public boolean superCancel = true;
        public boolean superStyle;
        public int appInstallConfigGroupId = 3;
        public int superFvlCode = 2;
        public int superFlag = 1;
        public boolean endShow = true;
        private AdSupplier<Boolean> startUpCondition = BoolFlag.ALWAYS_TRUE;

        // the exit screen's countdown (ExitActivity): no config sets it
        public int exitSeconds;

        public RiskPolicy(AdSupplier<Boolean> supplier) {
            this.showCondition = supplier;
        }

        public RiskPolicy(AdSupplier<Boolean> supplier, int maxCount) {
            this.showCondition = supplier;
            this.maxCount = maxCount;
        }

        public AdSupplier<Boolean> getShowCondition() {
            return this.showCondition;
        }

        public AdSupplier<Boolean> getLoadCondition() {
            return this.loadCondition;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setStartUpCondition(AdSupplier<Boolean> supplier) {
            this.startUpCondition = supplier;
        }

        public AdSupplier<Boolean> getHideCondition() {
            return this.hideCondition;
        }

        public boolean checkShow() {
            return this.showCondition.call();
        }

        public boolean checkLoad() {
            return this.loadCondition.call();
        }

        public void setEnabledFlag(boolean flag) {
            this.enabled = flag;
        }

        public void setShowCondition(AdSupplier<Boolean> supplier) {
            this.showCondition = supplier;
        }

        public void setPoolSize(int size) {
            this.poolSize = size;
        }

        public void setLoadCondition(AdSupplier<Boolean> supplier) {
            this.loadCondition = supplier;
        }

        public void setHideCondition(AdSupplier<Boolean> supplier) {
            this.hideCondition = supplier;
        }

        public void setClickCondition(AdSupplier<Boolean> supplier) {
            this.clickCondition = supplier;
        }
    }

    public static int getScanIntervalHours() {
        return scanIntervalHours;
    }

    public static ConfigKeyList getConfigKeys() {
        return configKeys;
    }

    public static RiskPolicy getPolicy(RiskLevel riskLevel) {
        if (!AppPrefs.getInstance().isFirstRunDone() && TextUtils.isEmpty(PolicyStore.getUserToken()) && !AppPrefs.getInstance().isMuted()) {
            long lastTime = AppPrefs.getInstance().getGTime();
            long hours = (System.currentTimeMillis() - lastTime) / 3600000;
            if (lastTime != 0 && hours >= 12) {
                AppPrefs.getInstance().markFirstRunDone();
                PolicyConfig.loadCachedPolicy();
            }
        }
        return policyMap.get(riskLevel);
    }

    /** Registers a scene's policy under the config key that its ad slots name. */
    public static void registerConfig(String key, RiskPolicy policy) {
        registeredConfigs.put(key, policy);
    }

    public static RiskPolicy find(String key) {
        return key == null ? null : registeredConfigs.get(key);
    }

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static ConfigState getConfigState() {
        return configState;
    }

    public static void fillDefaultItems(List<ConfigItem> list) {
        String[] loadKeys = new String[]{StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")};
        String[] homeKeys = new String[]{StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")};
        list.clear();
        for (int i = 0; i < 10; i++) {
            list.add(new ConfigItem(loadKeys[i], homeKeys[i]));
        }
    }

    public static void setScanIntervalHours(int hours) {
        scanIntervalHours = hours;
        AppPrefs.getInstance().setLTime(hours);
    }

    public static void putPolicy(RiskLevel level, RiskPolicy policy) {
        policyMap.put(level, policy);
        Logger.info(StringCipher.decrypt(""), StringCipher.decrypt(""), level.name() + "");
    }

    public static void setMaxRetry(int retry) {
        maxRetry = retry;
        AppPrefs.getInstance().setMaxRetries(retry);
    }

    public static void initPolicies() {
        // True unless the organic configuration is in use
        AdSupplier<Boolean> notOrganConfig = () -> !BoostApplication.shouldUseOrganConfig();
        Logger.log(StringCipher.decrypt(""), StringCipher.decrypt("") + notOrganConfig.call());
        RiskPolicy scanConfig = new RiskPolicy(notOrganConfig);
        scanConfig.setEnabledFlag(true);
        policyMap.put(RiskLevel.NO_RISK, scanConfig);
        RiskPolicy startUnlock = new RiskPolicy(notOrganConfig);
        startUnlock.setEnabledFlag(true);
        policyMap.put(RiskLevel.LOW_RISK, startUnlock);
        RiskPolicy finishNotify = new RiskPolicy(notOrganConfig);
        finishNotify.setLoadCondition(notOrganConfig);
        finishNotify.setEnabledFlag(false);
        finishNotify.setPoolSize(1);
        finishNotify.waitSec = 0;
        policyMap.put(RiskLevel.MEDIUM_RISK, finishNotify);
        RiskPolicy toolbox = new RiskPolicy(notOrganConfig);
        toolbox.setEnabledFlag(false);
        toolbox.waitSec = 10;
        toolbox.maxWaitSec = 45;
        toolbox.dailyLimit = 6;
        toolbox.hourlyLimit = 3;
        toolbox.frequency = 2;
        policyMap.put(RiskLevel.HIGH_RISK, toolbox);
        registerConfig(StringCipher.decrypt(""), toolbox);
        registerConfig(StringCipher.decrypt(""), toolbox);
        policyMap.put(RiskLevel.FIVE_RISK, new RiskPolicy(BoolFlag.ALWAYS_TRUE));
        policyMap.put(RiskLevel.SIX_RISK, new RiskPolicy(notOrganConfig, 5));
        RiskPolicy ignoreHome = new RiskPolicy(notOrganConfig);
        ignoreHome.setEnabledFlag(false);
        policyMap.put(RiskLevel.SEVEN_RISK, ignoreHome);
        policyMap.put(RiskLevel.EIGHT_RISK, new RiskPolicy(notOrganConfig));
        RiskPolicy hideLevel = new RiskPolicy(notOrganConfig);
        hideLevel.setClickCondition(notOrganConfig);
        hideLevel.setHideCondition(notOrganConfig);
        hideLevel.videoStartAdConfig = 0.3F;
        policyMap.put(RiskLevel.VIDEO_RISK, hideLevel);
        RiskPolicy startLevel = new RiskPolicy(notOrganConfig);
        startLevel.setEnabledFlag(false);
        startLevel.setLoadCondition(notOrganConfig);
        startLevel.waitSec = 0;
        policyMap.put(RiskLevel.LOCK_SAVER_RISK, startLevel);
        RiskPolicy wallpaperLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.SPLAH_RISK, wallpaperLevel);
        RiskPolicy resumeLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.OUTER_INTERSTITIAL_RISK, resumeLevel);
        registerConfig(StringCipher.decrypt(""), resumeLevel);
        RiskPolicy boostLevel = new RiskPolicy(notOrganConfig);
        boostLevel.setEnabledFlag(false);
        boostLevel.setLoadCondition(notOrganConfig);
        boostLevel.waitSec = 1;
        policyMap.put(RiskLevel.RECHARGE_SCREEN_SAVER, boostLevel);
        RiskPolicy downloadComplete = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.PACKAGE_ADD_FULL_SCREEN_RISK, downloadComplete);
        registerConfig(StringCipher.decrypt(""), downloadComplete);
        registerConfig(StringCipher.decrypt(""), downloadComplete);
        RiskPolicy appComplete = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.PACKAGE_DEL_FULL_SCREEN_RISK, appComplete);
        registerConfig(StringCipher.decrypt(""), appComplete);
        RiskPolicy idleLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.WIFI_FULL_SCREEN_RISK, idleLevel);
        registerConfig(StringCipher.decrypt(""), idleLevel);
        RiskPolicy concealLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.LOW_BATTERY_FULL_SCREEN_RISK, concealLevel);
        registerConfig(StringCipher.decrypt(""), concealLevel);
        RiskPolicy processLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.AB_FULL_SCREEN_RISK, processLevel);
        registerConfig(StringCipher.decrypt(""), processLevel);
        registerConfig(StringCipher.decrypt(""), processLevel);
        registerConfig(StringCipher.decrypt(""), processLevel);
        RiskPolicy cleanLevel = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.UNLOCK_FULL_SCREEN_RISK, cleanLevel);
        registerConfig(StringCipher.decrypt(""), cleanLevel);
        RiskPolicy boostFast = new RiskPolicy(notOrganConfig);
        boostFast.waitSec = 10;
        boostFast.dailyLimit = 6;
        boostFast.maxWaitSec = 45;
        boostFast.hourlyLimit = 3;
        policyMap.put(RiskLevel.AB_NATIVE, boostFast);
        registerConfig(StringCipher.decrypt(""), boostFast);
        RiskPolicy storageClean = new RiskPolicy(notOrganConfig);
        storageClean.waitSec = 10;
        storageClean.dailyLimit = 10;
        storageClean.maxWaitSec = 0;
        policyMap.put(RiskLevel.PACK_ADD_NATIVE, storageClean);
        registerConfig(StringCipher.decrypt(""), storageClean);
        registerConfig(StringCipher.decrypt(""), storageClean);
        RiskPolicy adjustModule = new RiskPolicy(notOrganConfig);
        adjustModule.waitSec = 10;
        adjustModule.dailyLimit = 10;
        adjustModule.maxWaitSec = 0;
        adjustModule.hourlyLimit = 3;
        policyMap.put(RiskLevel.PACK_DEL_NATIVE, adjustModule);
        registerConfig(StringCipher.decrypt(""), adjustModule);
        RiskPolicy boostAd = new RiskPolicy(notOrganConfig);
        boostAd.waitSec = 10;
        boostAd.maxWaitSec = 10;
        boostAd.dailyLimit = 10;
        policyMap.put(RiskLevel.WIFI_NATIVE, boostAd);
        registerConfig(StringCipher.decrypt(""), boostAd);
        RiskPolicy appHide = new RiskPolicy(notOrganConfig);
        appHide.waitSec = 10;
        appHide.maxWaitSec = 60;
        appHide.dailyLimit = 2;
        appHide.refreshSec = 30;
        policyMap.put(RiskLevel.LOW_BATTERY, appHide);
        registerConfig(StringCipher.decrypt(""), appHide);
        RiskPolicy cpuSpeed = new RiskPolicy(notOrganConfig);
        cpuSpeed.setShowCondition(BoolFlag.ALWAYS_FALSE);
        cpuSpeed.setLoadCondition(BoolFlag.ALWAYS_FALSE);
        cpuSpeed.waitSec = 10;
        cpuSpeed.maxWaitSec = 45;
        cpuSpeed.dailyLimit = 4;
        appHide.frequency = 2;
        policyMap.put(RiskLevel.LOW_BATTERY_FAST, cpuSpeed);
        registerConfig(StringCipher.decrypt(""), cpuSpeed);
        RiskPolicy ramCooling = new RiskPolicy(notOrganConfig);
        ramCooling.waitSec = 10;
        ramCooling.maxWaitSec = 45;
        ramCooling.dailyLimit = 6;
        ramCooling.hourlyLimit = 3;
        ramCooling.frequency = 2;
        policyMap.put(RiskLevel.MEMORY_TOO_MUCH, ramCooling);
        registerConfig(StringCipher.decrypt(""), ramCooling);
        RiskPolicy wxBoost = new RiskPolicy(notOrganConfig);
        wxBoost.waitSec = 10;
        wxBoost.maxWaitSec = 45;
        wxBoost.dailyLimit = 4;
        wxBoost.frequency = 2;
        wxBoost.setLoadCondition(BoolFlag.ALWAYS_FALSE);
        wxBoost.setShowCondition(BoolFlag.ALWAYS_FALSE);
        policyMap.put(RiskLevel.STORAGE_GROWTH_FAST, wxBoost);
        registerConfig(StringCipher.decrypt(""), wxBoost);
        RiskPolicy optimize = new RiskPolicy(notOrganConfig);
        optimize.waitSec = 10;
        optimize.maxWaitSec = 120;
        optimize.dailyLimit = 2;
        optimize.setLoadCondition(BoolFlag.ALWAYS_TRUE);
        optimize.setShowCondition(BoolFlag.ALWAYS_TRUE);
        policyMap.put(RiskLevel.APP_EXIT, optimize);
        registerConfig(StringCipher.decrypt(""), optimize);
        RiskPolicy exitApp = new RiskPolicy(notOrganConfig);
        exitApp.setShowCondition(BoolFlag.ALWAYS_FALSE);
        exitApp.waitSec = 10;
        exitApp.maxWaitSec = 30;
        exitApp.dailyLimit = 3;
        exitApp.delayMs = 100;
        policyMap.put(RiskLevel.UNLOCK_BOOT_APP, exitApp);
        registerConfig(StringCipher.decrypt(""), exitApp);
        RiskPolicy dataUsage = new RiskPolicy(() -> {
            return false;
        });
        dataUsage.waitSec = 10;
        dataUsage.maxWaitSec = 120;
        dataUsage.dailyLimit = 2;
        policyMap.put(RiskLevel.CONNECT_MOBILE_NETWORK, dataUsage);
        registerConfig(StringCipher.decrypt(""), dataUsage);
        policyMap.put(RiskLevel.IMAGE_RECOVERY, new RiskPolicy(notOrganConfig));
        RiskPolicy sceneAd = new RiskPolicy(notOrganConfig);
        sceneAd.waitSec = 30;
        sceneAd.dailyLimit = 10;
        sceneAd.retryCount = 5;
        sceneAd.setEnabledFlag(true);
        policyMap.put(RiskLevel.LOCK_APP, sceneAd);
        RiskPolicy adBlock = new RiskPolicy(BoolFlag.ALWAYS_TRUE);
        adBlock.showOnBoot = true;
        adBlock.showOnLock = true;
        adBlock.skipWhenLocked = false;
        policyMap.put(RiskLevel.WIFI_RESULT_LEVEL, adBlock);
        RiskPolicy opening = new RiskPolicy(notOrganConfig);
        opening.waitSec = 10;
        opening.maxWaitSec = 20;
        opening.dailyLimit = 6;
        opening.hourlyLimit = 2;
        opening.frequency = 2;
        policyMap.put(RiskLevel.HIGHPRICE_UNLOCK_CLEAN, opening);
        registerConfig(StringCipher.decrypt(""), opening);
        RiskPolicy emptyScene = new RiskPolicy(notOrganConfig);
        emptyScene.waitSec = 0;
        emptyScene.enabled = false;
        emptyScene.maxWaitSec = 15;
        emptyScene.dailyLimit = 6;
        emptyScene.hourlyLimit = 2;
        policyMap.put(RiskLevel.EMPTY_SCENE, emptyScene);
        registerConfig(StringCipher.decrypt(""), emptyScene);
        RiskPolicy securityHome = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.PAGE_RETRY_START_RISK, securityHome);
        RiskPolicy resultNotify = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.EXIT_APP_DIALOG, resultNotify);
        RiskPolicy safeMode = new RiskPolicy(notOrganConfig);
        policyMap.put(RiskLevel.APP_WALLPAPER, safeMode);
        RiskPolicy freeLevel = new RiskPolicy(BoolFlag.ALWAYS_TRUE);
        freeLevel.stageA = 3;
        freeLevel.stageB = 2;
        freeLevel.stageC = 1;
        policyMap.put(RiskLevel.HOME_INTERSTITIAL_LEVEL, freeLevel);
        RiskPolicy uninstallKeepExercise = new RiskPolicy(notOrganConfig);
        uninstallKeepExercise.maxWaitSec = 0;
        uninstallKeepExercise.waitSec = 10;
        uninstallKeepExercise.dailyLimit = 99;
        uninstallKeepExercise.enabled = true;
        uninstallKeepExercise.retryCount = 5;
        uninstallKeepExercise.maxCount = 20;
        policyMap.put(RiskLevel.RECHARGE_PROTECT, uninstallKeepExercise);
        registerConfig(StringCipher.decrypt(""), uninstallKeepExercise);
        RiskPolicy cleanAd = new RiskPolicy(notOrganConfig);
        cleanAd.countLimit = 3;
        cleanAd.autoLoad = true;
        policyMap.put(RiskLevel.AUTO_DETECT, cleanAd);
        try {
            JSONObject frequencyConfig = new JSONObject();
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.checkShow());
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.expireTime);
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.intervalSeconds);
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.shouldCache);
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.weight);
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.priority);
            frequencyConfig.put(StringCipher.decrypt(""), ignoreHome.repeatCount);
            AdSdkCore.getInstance(BoostApplication.getInstance()).push(frequencyConfig);
        } catch (JSONException e) {
        }
        RiskPolicy adTrigger = new RiskPolicy(BoolFlag.ALWAYS_TRUE);
        policyMap.put(RiskLevel.CONCEAL_RISK, adTrigger);
        policyMap.put(RiskLevel.GAH_START_DIR, new RiskPolicy(BoolFlag.ALWAYS_TRUE));
        maxRetry = AppPrefs.getInstance().getMaxRetries();
        scanIntervalHours = AppPrefs.getInstance().getLTime();
    }
}
