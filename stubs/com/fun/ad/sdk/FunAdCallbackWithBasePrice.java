// Stand-in for the ad SDK's global ad event callback with the ad's base price (com.fun.ad.sdk, not
// served by any registry). The stand-in SDK shows no ads, so it never calls these.
package com.fun.ad.sdk;

public class FunAdCallbackWithBasePrice implements FunAdCallback {

    public void onAdClicked(String adId, String adType, String adPlatform, double basePrice) {
    }

    public void onAdClose(String adId, String adType, String adPlatform, double basePrice) {
    }

    public void onAdLoad(String adId, String adType, String adPlatform, double basePrice) {
    }

    public void onAdLoadError(String adId, String adType, String adPlatform, double basePrice, int errorCode, String errorMessage) {
    }

    public void onAdLoaded(String adId, String adType, String adPlatform, double basePrice) {
    }

    public void onAdShow(String adId, String adType, String adPlatform, double basePrice) {
    }

    public void onAdShowError(String adId, String adType, String adPlatform, double basePrice, int errorCode, String errorMessage) {
    }

    public void onRewardedVideo(String adId, String adType, String adPlatform, double basePrice) {
    }
}
