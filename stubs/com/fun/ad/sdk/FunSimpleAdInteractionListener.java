// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): an interaction listener that
// ignores every event, for callers that override only some.
package com.fun.ad.sdk;

public class FunSimpleAdInteractionListener implements FunAdInteractionListener {
    @Override
    public void onAdShow(String sid, String adType, String extra) {
    }

    @Override
    public void onAdClicked(String sid, String adType, String extra) {
    }

    @Override
    public void onAdClose(String sid) {
    }

    @Override
    public void onAdError(String sid) {
    }

    @Override
    public void onRewardedVideo(String sid) {
    }
}
