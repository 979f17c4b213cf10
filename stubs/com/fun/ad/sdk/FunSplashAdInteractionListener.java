// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what a shown splash ad tells
// the app. The stand-in SDK shows no splash ad, so it never calls it.
package com.fun.ad.sdk;

public interface FunSplashAdInteractionListener {
    void onAdClicked(String sid);
}
