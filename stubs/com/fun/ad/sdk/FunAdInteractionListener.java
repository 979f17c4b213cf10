// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what an ad tells the app
// while it is shown. The stand-in SDK shows nothing, so it never calls these.
package com.fun.ad.sdk;

public interface FunAdInteractionListener {
    void onAdShow(String sid, String adType, String extra);

    void onAdClicked(String sid, String adType, String extra);

    void onAdClose(String sid);

    void onAdError(String sid);

    void onRewardedVideo(String sid);
}
