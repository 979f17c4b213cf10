package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.app.booster.app.DataPipeStartup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyConfig {

    public static final String logTag = StringDecoder.decode("");

    public static final int PRIORITY_FIRST = 0;
    public static final int PRIORITY_SECOND = 1;
    public static final int PRIORITY_BOTH = 2;

    private static final String defaultPolicyJson = StringDecoder.decode("");
    private static final String sceneListKey = StringDecoder.decode("");
    private static final String organArrayKey = StringDecoder.decode("");
    public static final String startupConfigKey = StringDecoder.decode("");
    private static final String extraEnabledKey = StringDecoder.decode("");
    private static final String maxMicRetryKey = StringDecoder.decode("");
    private static final String limitKey = StringDecoder.decode("");
    private static final String originalPackageApkNumKey = StringDecoder.decode("");
    private static final String extraCountKey = StringDecoder.decode("");
    private static final String numCardKey = StringDecoder.decode("");
    private static final String adCodeKey = StringDecoder.decode("");
    private static final String adCodeCountKey = StringDecoder.decode("");
    private static final String pathMandatoryKey = StringDecoder.decode("");
    private static final String shakeKey = StringDecoder.decode("");
    private static final String sessionKey = StringDecoder.decode("");
    private static final String startUpKey = StringDecoder.decode("");
    private static final String pageCountKey = StringDecoder.decode("");
    private static final String smaKey = StringDecoder.decode("");
    private static final String emaKey = StringDecoder.decode("");
    private static final String superSizeKey = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String levelCountKey = StringDecoder.decode("");
    private static final String itemsKey = StringDecoder.decode("");
    private static final String indexKey = StringDecoder.decode("");
    private static final String textKey = StringDecoder.decode("");
    private static final String urlKey = StringDecoder.decode("");
    private static final String batterySaverPageViewKey = StringDecoder.decode("");
    private static final String takeUpKey = StringDecoder.decode("");
    private static final String temperaturePageViewKey = StringDecoder.decode("");
    private static final String secondaryCountKey = StringDecoder.decode("");
    private static final String quantityKey = StringDecoder.decode("");
    private static final String spareKey = StringDecoder.decode("");
    private static final String maxShowNumberKey = StringDecoder.decode("");
    private static final String doubleKey = StringDecoder.decode("");
    private static final String stateKey = StringDecoder.decode("");
    private static final String defaultAdUnitIdKey = StringDecoder.decode("");
    private static final String interstitialIdKey = StringDecoder.decode("");
    private static final String appOpenIdKey = StringDecoder.decode("");
    private static final String nativeBackIdKey = StringDecoder.decode("");
    private static final String interstitialPriorityIdKey = StringDecoder.decode("");
    private static final String trafficFlagKey = StringDecoder.decode("");
    private static final String priorityTypeKey = StringDecoder.decode("");
    private static final String firstPriorityKey = StringDecoder.decode("");
    private static final String granularityKey = StringDecoder.decode("");
    private static final String tripleSizeKey = StringDecoder.decode("");
    private static final String shouldShowKey = StringDecoder.decode("");
    private static final String policyTypeKey = StringDecoder.decode("");
    private static final String maxPageViewKey = StringDecoder.decode("");
    private static final String searchItemPageViewKey = StringDecoder.decode("");
    private static final String thresholdCountKey = StringDecoder.decode("");
    private static final String codePathKey = StringDecoder.decode("");
    private static final String keyCopyKey = StringDecoder.decode("");
    private static final String semanticTemplateUrlKey = StringDecoder.decode("");
    private static final String autoScanConfigUrlKey = StringDecoder.decode("");
    private static final String lPageKey = StringDecoder.decode("");
    private static final String closeCountKey = StringDecoder.decode("");
    private static final String adCountKey = StringDecoder.decode("");
    private static final String superStyleKey = StringDecoder.decode("");
    private static final String groupIdKey = StringDecoder.decode("");
    private static final String superFvlCodeKey = StringDecoder.decode("");
    private static final String superFlagKey = StringDecoder.decode("");
    private static final String priorityKey = StringDecoder.decode("");
    private static final String endShowKey = StringDecoder.decode("");
    private static final String parallelRequestKey = StringDecoder.decode("");
    private static final String superCancelKey = StringDecoder.decode("");

    private static final String riskConfigKey = StringDecoder.decode(BuildFlags.useAlternateKeys ? "" : "");
    private static final String nativeConfigKey = StringDecoder.decode(BuildFlags.useAlternateKeys ? "" : "");
    private static final String cacheConfigKey = StringDecoder.decode(BuildFlags.useAlternateKeys ? "" : "");
    private static final String fullConfigKey = StringDecoder.decode(BuildFlags.useAlternateKeys ? "" : "");

    private static CallbackHub.ConfigListener fullConfigListener = (sourceId, jsonStr) -> {
        Logger.i(logTag, StringDecoder.decode(""), jsonStr);
        PolicyStore.setFullConfig(jsonStr);
        applyPolicyList(jsonStr);
    };

    private static CallbackHub.ConfigListener nativeConfigListener = (sourceId, jsonStr) -> {
        Logger.i(logTag, StringDecoder.decode(""), jsonStr);
        applyFrequencyConfig(jsonStr);
    };

    private static CallbackHub.ConfigListener cacheConfigListener = (sourceId, jsonStr) -> {
        Logger.i(logTag, StringDecoder.decode(""), jsonStr);
        applyExtraConfig(jsonStr);
    };

    private static CallbackHub.ConfigListener riskConfigListener = (configKey, jsonStr) -> {
        Logger.i(logTag, StringDecoder.decode(""), jsonStr);
        boolean success = applyConfigJson(jsonStr, true);
        if (success) {
            PolicyStore.setUserToken(jsonStr);
        }
    };

    private static CallbackHub.ConfigListener frequencyConfigListener = (key, value) -> {
        Logger.i(logTag, StringDecoder.decode(""), value);
        PolicyStore.setSecondaryValue(value);
    };

    // 根据 shouldUseOrganConfig 选取对应的数组
    private static JSONArray findOrganArray(JSONObject config, String organArrayKey) {
        JSONObject organConfig = config.optJSONObject(organArrayKey);
        return organConfig != null ? BoostApplication.shouldUseOrganConfig() ? organConfig.optJSONArray(StringDecoder.decode("")) : organConfig.optJSONArray(StringDecoder.decode("")) : null;
    }

    public static void loadCachedPolicy() {
        String cachedToken = PolicyStore.getUserToken();
        Logger.i(logTag, StringDecoder.decode(""), cachedToken + "");

        if (!TextUtils.isEmpty(cachedToken)) {
            return;
        }

        boolean success = applyConfigJson(startupConfigKey, false);
        if (success) {
            PolicyStore.setUserToken(cachedToken);
            Logger.i(logTag, StringDecoder.decode(""), cachedToken + "");
        }
    }

    public static boolean applyConfigJson(String jsonStr, boolean allowSkip) {
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        try {
            JSONObject configJson = new JSONObject(jsonStr);
            if (configJson.has(StringDecoder.decode(""))) {
                int maxRetry = configJson.getInt(StringDecoder.decode(""));
                PlacementConfigs.setMaxRetry(maxRetry);
            }

            int scanInterval = configJson.optInt(StringDecoder.decode(""), 5);
            PlacementConfigs.setScanIntervalHours(scanInterval);

            boolean darkMode = configJson.optBoolean(StringDecoder.decode(""), true);
            AppPrefs.getInstance().setDarkMode(darkMode);

            if (BoostApplication.shouldUseOrganConfig() && AppPrefs.getInstance().isMuted() && allowSkip) {
                Logger.log(logTag, StringDecoder.decode(""));
                return false;
            }

            JSONArray organArray = findOrganArray(configJson, PolicyConfig.organArrayKey);
            if (organArray != null && organArray.length() > 0) {
                for (int i = 0; i < organArray.length() && i < AdPlacements.RiskLevel.values().length; i++) {
                    AdPlacements.RiskLevel riskLevel = AdPlacements.RiskLevel.values()[i];
                    PlacementConfigs.RiskPolicy riskPolicy = PlacementConfigs.getPolicy(riskLevel);
                    JSONObject levelConfig = organArray.optJSONObject(i);

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        int maxRetry = levelConfig.getInt(StringDecoder.decode(""));
                        riskPolicy.maxRetry = maxRetry;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean loadEnabled = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.setLoadCondition(new BoolFlag(loadEnabled));
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean showEnabled = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.setShowCondition(new BoolFlag(showEnabled));
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        long refreshInterval = levelConfig.getLong(StringDecoder.decode(""));
                        riskPolicy.refreshInterval = refreshInterval;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        int refreshCount = levelConfig.getInt(StringDecoder.decode(""));
                        riskPolicy.refreshCount = refreshCount;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        int timeoutSecond = levelConfig.getInt(StringDecoder.decode(""));
                        riskPolicy.timeoutSecond = timeoutSecond;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        int maxWaitSec = levelConfig.getInt(StringDecoder.decode(""));
                        riskPolicy.maxWaitSec = maxWaitSec;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        int maxWaitCount = levelConfig.getInt(StringDecoder.decode(""));
                        riskPolicy.maxWaitCount = maxWaitCount;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean result = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.result = result;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean pageCount = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.pageCount = pageCount;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean advertisingId = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.advertisingId = advertisingId;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean endRequest = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.endRequest = endRequest;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean cancelCount = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.cancelCount = cancelCount;
                    }

                    if (levelConfig.has(StringDecoder.decode(""))) {
                        boolean isPopularize = levelConfig.getBoolean(StringDecoder.decode(""));
                        riskPolicy.isPopularize = isPopularize;
                    }

                    if (levelConfig.has(PolicyConfig.extraEnabledKey)) {
                        boolean extraEnabled = levelConfig.getBoolean(PolicyConfig.extraEnabledKey);
                        riskPolicy.extraEnabled = extraEnabled;
                    }

                    if (levelConfig.has(PolicyConfig.maxMicRetryKey)) {
                        int maxMicRetry = levelConfig.getInt(PolicyConfig.maxMicRetryKey);
                        riskPolicy.maxMicRetry = maxMicRetry;
                    }

                    if (levelConfig.has(PolicyConfig.limitKey)) {
                        int limit = levelConfig.getInt(PolicyConfig.limitKey);
                        riskPolicy.limit = limit;
                    }

                    if (levelConfig.has(PolicyConfig.originalPackageApkNumKey)) {
                        int originalPackageApkNum = levelConfig.getInt(PolicyConfig.originalPackageApkNumKey);
                        riskPolicy.originalPackageApkNum = originalPackageApkNum;
                    }

                    if (levelConfig.has(PolicyConfig.extraCountKey)) {
                        int extraCount = levelConfig.getInt(PolicyConfig.extraCountKey);
                        riskPolicy.extraCount = extraCount;
                    }

                    if (levelConfig.has(PolicyConfig.numCardKey)) {
                        int numCard = levelConfig.getInt(PolicyConfig.numCardKey);
                        riskPolicy.numCard = numCard;
                    }

                    if (levelConfig.has(PolicyConfig.adCodeKey)) {
                        int adCode = levelConfig.getInt(PolicyConfig.adCodeKey);
                        riskPolicy.adCode = adCode;
                    }

                    if (levelConfig.has(PolicyConfig.adCodeCountKey)) {
                        int adCodeCount = levelConfig.getInt(PolicyConfig.adCodeCountKey);
                        riskPolicy.adCodeCount = adCodeCount;
                    }

                    if (levelConfig.has(PolicyConfig.pathMandatoryKey)) {
                        int isPathMandatory = levelConfig.getInt(PolicyConfig.pathMandatoryKey);
                        riskPolicy.isPathMandatory = isPathMandatory;
                    }

                    if (levelConfig.has(PolicyConfig.shakeKey)) {
                        int isShake = levelConfig.getInt(PolicyConfig.shakeKey);
                        riskPolicy.isShake = isShake;
                    }

                    if (levelConfig.has(PolicyConfig.granularityKey)) {
                        int totalGranularityInGbits = levelConfig.getInt(PolicyConfig.granularityKey);
                        riskPolicy.totalGranularityInGbits = totalGranularityInGbits;
                    }

                    if (levelConfig.has(PolicyConfig.policyTypeKey)) {
                        int policyType = levelConfig.getInt(PolicyConfig.policyTypeKey);
                        riskPolicy.policyType = policyType;
                    }

                    if (levelConfig.has(PolicyConfig.smaKey)) {
                        float sma = Float.parseFloat(levelConfig.getString(PolicyConfig.smaKey));
                        riskPolicy.sma = sma;
                    }

                    if (levelConfig.has(startUpKey)) {
                        boolean startUpEnabled = levelConfig.getBoolean(startUpKey);
                        riskPolicy.setStartUpCondition(new BoolFlag(startUpEnabled));
                    }

                    if (levelConfig.has(emaKey)) {
                        float ema = Float.parseFloat(levelConfig.getString(emaKey));
                        riskPolicy.ema = ema;
                    }

                    if (levelConfig.has(superSizeKey)) {
                        int superSize = levelConfig.getInt(superSizeKey);
                        riskPolicy.superSize = superSize;
                    }

                    if (levelConfig.has(batterySaverPageViewKey)) {
                        int batterySaverPageView = levelConfig.getInt(batterySaverPageViewKey);
                        riskPolicy.batterySaverPageView = batterySaverPageView;
                    }

                    if (levelConfig.has(takeUpKey)) {
                        int takeUp = levelConfig.getInt(takeUpKey);
                        riskPolicy.takeUp = takeUp;
                    }

                    if (levelConfig.has(temperaturePageViewKey)) {
                        int temperaturePageView = levelConfig.getInt(temperaturePageViewKey);
                        riskPolicy.temperaturePageView = temperaturePageView;
                    }

                    if (levelConfig.has(secondaryCountKey)) {
                        int secondaryCount = levelConfig.getInt(secondaryCountKey);
                        riskPolicy.secondaryCount = secondaryCount;
                    }

                    if (levelConfig.has(quantityKey)) {
                        int quantity = levelConfig.getInt(quantityKey);
                        riskPolicy.quantity = quantity;
                    }

                    if (levelConfig.has(maxShowNumberKey)) {
                        int maxShowNumber = levelConfig.getInt(maxShowNumberKey);
                        riskPolicy.maxShowNumber = maxShowNumber;
                    }

                    if (levelConfig.has(doubleKey)) {
                        double appHeard = levelConfig.getDouble(doubleKey);
                        riskPolicy.appHeard = appHeard;
                    }

                    if (levelConfig.has(tripleSizeKey)) {
                        int tripleSize = levelConfig.getInt(tripleSizeKey);
                        riskPolicy.tripleSize = tripleSize;
                    }

                    if (levelConfig.has(shouldShowKey)) {
                        boolean shouldShow = levelConfig.getBoolean(shouldShowKey);
                        riskPolicy.shouldShow = shouldShow;
                    }

                    if (levelConfig.has(maxPageViewKey)) {
                        int maxPageView = levelConfig.optInt(maxPageViewKey, 0);
                        riskPolicy.maxPageView = maxPageView;
                    }

                    if (levelConfig.has(searchItemPageViewKey)) {
                        int searchItemPageView = levelConfig.optInt(searchItemPageViewKey, 0);
                        riskPolicy.searchItemPageView = searchItemPageView;
                    }

                    if (levelConfig.has(thresholdCountKey)) {
                        int thresholdCount = levelConfig.optInt(thresholdCountKey, 0);
                        riskPolicy.thresholdCount = thresholdCount;
                    }

                    if (levelConfig.has(lPageKey)) {
                        int lPage = levelConfig.optInt(lPageKey, 0);
                        riskPolicy.lPage = lPage;
                    }

                    if (levelConfig.has(keyCopyKey)) {
                        String keyCopy = levelConfig.optString(keyCopyKey, StringDecoder.decode(""));
                        riskPolicy.keyCopy = keyCopy;
                    }

                    if (levelConfig.has(semanticTemplateUrlKey)) {
                        String semanticTemplateUrl = levelConfig.optString(semanticTemplateUrlKey, StringDecoder.decode(""));
                        riskPolicy.semanticTemplateUrl = semanticTemplateUrl;
                    }

                    if (levelConfig.has(closeCountKey)) {
                        int packageAddScreenAdCloseCount = levelConfig.optInt(closeCountKey, 4);
                        riskPolicy.packageAddScreenAdCloseCount = packageAddScreenAdCloseCount;
                    }

                    if (levelConfig.has(codePathKey)) {
                        String codePath = levelConfig.optString(codePathKey, StringDecoder.decode(""));
                        riskPolicy.codePath = codePath;
                    }

                    if (levelConfig.has(adCountKey)) {
                        int packageAddScreenAdCount = levelConfig.optInt(adCountKey, 2);
                        riskPolicy.packageAddScreenAdCount = packageAddScreenAdCount;
                    }

                    if (levelConfig.has(autoScanConfigUrlKey)) {
                        String autoScanConfigUrl = levelConfig.optString(autoScanConfigUrlKey, StringDecoder.decode(""));
                        riskPolicy.autoScanConfigUrl = autoScanConfigUrl;
                    }

                    if (levelConfig.has(parallelRequestKey)) {
                        int parallelRequest = levelConfig.optInt(parallelRequestKey, 3);
                        riskPolicy.parallelRequest = parallelRequest;
                    }

                    if (levelConfig.has(superCancelKey)) {
                        boolean superCancel = levelConfig.optBoolean(superCancelKey, true);
                        riskPolicy.superCancel = superCancel;
                    }

                    if (levelConfig.has(superStyleKey)) {
                        boolean superStyle = levelConfig.optBoolean(superStyleKey, false);
                        riskPolicy.superStyle = superStyle;
                    }

                    if (levelConfig.has(groupIdKey)) {
                        int appInstallConfigGroupId = levelConfig.optInt(groupIdKey, 3);
                        riskPolicy.appInstallConfigGroupId = appInstallConfigGroupId;
                    }

                    if (levelConfig.has(superFvlCodeKey)) {
                        int superFvlCode = levelConfig.optInt(superFvlCodeKey, 2);
                        riskPolicy.superFvlCode = superFvlCode;
                    }

                    if (levelConfig.has(superFlagKey)) {
                        int superFlag = levelConfig.optInt(superFlagKey, 1);
                        riskPolicy.superFlag = superFlag;
                    }

                    if (levelConfig.has(priorityKey)) {
                        int priority = levelConfig.optInt(priorityKey, 1);
                        riskPolicy.priority = priority;
                    }

                    if (levelConfig.has(endShowKey)) {
                        boolean endShow = levelConfig.optBoolean(endShowKey, true);
                        riskPolicy.endShow = endShow;
                    }

                    switch (riskLevel) {
                        case HIGH_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.HIGH_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case FIVE_RISK:
                            break;
                        case SEVEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.SEVEN_RISK, riskPolicy);
                            AdSdkCore.pushConfig(levelConfig);
                            break;
                        case OUTER_INTERSTITIAL_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.OUTER_INTERSTITIAL_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case PACKAGE_ADD_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.PACKAGE_ADD_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case PACKAGE_DEL_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.PACKAGE_DEL_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case WIFI_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.WIFI_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case LOW_BATTERY_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.LOW_BATTERY_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case AB_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.AB_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case UNLOCK_FULL_SCREEN_RISK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.UNLOCK_FULL_SCREEN_RISK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case PACK_ADD_NATIVE:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.PACK_ADD_NATIVE, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case PACK_DEL_NATIVE:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.PACK_DEL_NATIVE, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case WIFI_NATIVE:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.WIFI_NATIVE, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case LOW_BATTERY:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.LOW_BATTERY, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case AB_NATIVE:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.AB_NATIVE, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case MEMORY_TOO_MUCH:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.MEMORY_TOO_MUCH, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case LOW_BATTERY_FAST:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.LOW_BATTERY_FAST, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case STORAGE_GROWTH_FAST:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.STORAGE_GROWTH_FAST, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case UNLOCK_BOOT_APP:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.UNLOCK_BOOT_APP, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case APP_EXIT:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.APP_EXIT, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case CONNECT_MOBILE_NETWORK:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.CONNECT_MOBILE_NETWORK, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case HIGHPRICE_UNLOCK_CLEAN:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.HIGHPRICE_UNLOCK_CLEAN, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case EMPTY_SCENE:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.EMPTY_SCENE, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case EXIT_APP_DIALOG:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.EXIT_APP_DIALOG, riskPolicy);
                            break;
                        case APP_WALLPAPER:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.APP_WALLPAPER, riskPolicy);
                            break;
                        case HOME_INTERSTITIAL_LEVEL:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.HOME_INTERSTITIAL_LEVEL, riskPolicy);
                            break;
                        case RECHARGE_PROTECT:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.RECHARGE_PROTECT, riskPolicy);
                            PlacementConfigs.registerConfig(StringDecoder.decode(""), riskPolicy);
                            break;
                        case AUTO_DETECT:
                            PlacementConfigs.putPolicy(AdPlacements.RiskLevel.AUTO_DETECT, riskPolicy);
                            break;
                        default:
                            PlacementConfigs.putPolicy(riskLevel, riskPolicy);
                    }
                }
            }
        } catch (JSONException e) {
        }

        return true;
    }

    public static void refreshConfig() {
        String configJson = PolicyStore.getUserToken();
        Logger.i(logTag, StringDecoder.decode(""), configJson + "");
        applyConfigJson(configJson, false);
    }

    private static void applyTrafficFlag(int trafficFlag) {
        boolean enabled;
        if (trafficFlag == -1) {
            enabled = !BoostApplication.shouldUseOrganConfig();
        } else {
            enabled = (trafficFlag == 1);
        }
        PolicyStore.setFeatureEnabled(enabled);
    }

    /**
     * 解析配置JSON并更新列表
     *
     * @param jsonString JSON格式的配置字符串
     */
    public static void applyPolicyList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(jsonString);
            if (!root.has(stateKey)) {
                root = new JSONObject(defaultPolicyJson);
            }

            // 解析基本配置
            boolean isOpen = root.optBoolean(stateKey, !BoostApplication.shouldUseOrganConfig());
            PlacementConfigs.getConfigKeys().setEnabled(isOpen);
            int trafficFlag = root.optInt(trafficFlagKey, -1);
            applyTrafficFlag(trafficFlag);
            int priorityType = root.optInt(priorityTypeKey, 1);
            PolicyStore.setPriorityType(priorityType);
            int firstPriority = root.optInt(firstPriorityKey, 0);
            PolicyStore.setFirstPriority(firstPriority);

            if (isOpen) {
                PlacementConfigs.getConfigKeys().getKeyList().clear();
                String defaultAdUnitId = root.optString(defaultAdUnitIdKey);
                String interstitialId = root.optString(interstitialIdKey);
                String appOpenId = root.optString(appOpenIdKey);
                String nativeBackId = root.optString(nativeBackIdKey);
                String interstitialPriorityId = root.optString(interstitialPriorityIdKey);
                List<String> list = new ArrayList<>();

                // 根据优先级类型决定加入顺序
                if (priorityType == PRIORITY_FIRST) {
                    if (!TextUtils.isEmpty(defaultAdUnitId)) {
                        list.add(defaultAdUnitId);
                    }
                } else if (priorityType == PRIORITY_SECOND) {
                    if (!TextUtils.isEmpty(interstitialPriorityId)) {
                        list.add(interstitialPriorityId);
                    }
                } else if (priorityType == PRIORITY_BOTH) {
                    if (firstPriority == PRIORITY_FIRST) {
                        if (!TextUtils.isEmpty(defaultAdUnitId)) {
                            list.add(defaultAdUnitId);
                        }

                        if (!TextUtils.isEmpty(interstitialPriorityId)) {
                            list.add(interstitialPriorityId);
                        }
                    } else if (firstPriority == PRIORITY_SECOND) {
                        if (!TextUtils.isEmpty(interstitialPriorityId)) {
                            list.add(interstitialPriorityId);
                        }

                        if (!TextUtils.isEmpty(defaultAdUnitId)) {
                            list.add(defaultAdUnitId);
                        }
                    }
                }

                if (!TextUtils.isEmpty(interstitialId)) {
                    list.add(interstitialId);
                }

                if (!TextUtils.isEmpty(appOpenId)) {
                    list.add(appOpenId);
                }

                if (!TextUtils.isEmpty(nativeBackId)) {
                    list.add(nativeBackId);
                }

                PlacementConfigs.getConfigKeys().addKeys(list);
            }
        } catch (JSONException e) {
            Logger.log(logTag, StringDecoder.decode("") + jsonString);
        }
    }

    public static void applyCachedPolicyList() {
        String cachedConfig = PolicyStore.getFullConfig();
        if (TextUtils.isEmpty(cachedConfig)) {
            cachedConfig = defaultPolicyJson;
        }

        applyPolicyList(cachedConfig);
    }

    public static void applyFrequencyConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(jsonString);
            if (root.has(enabledKey)) {
                boolean isEnabled = root.getBoolean(enabledKey);
                PlacementConfigs.getConfigState().hasCache = isEnabled;
            }

            if (root.has(levelCountKey)) {
                int levelCount = root.getInt(levelCountKey);
                PlacementConfigs.getConfigState().version = levelCount;
            }

            if (root.has(itemsKey)) {
                JSONArray itemsArray = root.getJSONArray(itemsKey);
                if (itemsArray.length() > 0) {
                    for (int i = 0; i < itemsArray.length() && i < 10; i++) {
                        JSONObject item = itemsArray.optJSONObject(i);
                        int index = -1;
                        if (item.has(indexKey)) {
                            index = item.getInt(indexKey);
                        }

                        String text = null;
                        if (item.has(textKey)) {
                            text = item.getString(textKey);
                        }

                        String url = null;
                        if (item.has(urlKey)) {
                            url = item.getString(urlKey);
                        }

                        if (index >= 0 && index < 10 && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
                            PlacementConfigs.getConfigState().items.get(index).setText(text);
                            PlacementConfigs.getConfigState().items.get(index).setUrl(url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(logTag, StringDecoder.decode("") + jsonString);
        }
    }

    public static void applyExtraConfig(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        ExtraConfigApplier.apply(jsonString);
    }

    public static void initStartup() {
        AdPlacements.init();
        PlacementConfigs.initPolicies();
        registerConfigListeners();
        Context context = BoostApplication.getInstance();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        context.registerReceiver(new StartupReceiver(), filter);
    }

    private static void registerConfigListeners() {
        ListenerRegistry.register(riskConfigKey, riskConfigListener);
        ListenerRegistry.register(nativeConfigKey, nativeConfigListener);
        ListenerRegistry.register(cacheConfigKey, cacheConfigListener);
        ListenerRegistry.register(fullConfigKey, fullConfigListener);
    }

    public static class StartupReceiver extends BroadcastReceiver {
        private StartupReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DataPipeStartup manager = new DataPipeStartup();
            manager.create(context);
        }
    }
}
