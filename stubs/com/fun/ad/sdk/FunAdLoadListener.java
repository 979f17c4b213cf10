// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): the answer to one ad request.
// The stand-in factory always answers onError, posted to the main looper.
package com.fun.ad.sdk;

public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
