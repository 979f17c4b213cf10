// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): the texts and images of a
// loaded native ad. The stand-in SDK never has an ad, so nothing implements it here.
package com.fun.ad.sdk;

import android.view.View;

import java.util.List;

public interface FunNativeInfo {
    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    View getVideoView();

    FunNativeAd.InteractionType getInteractionType();

    ChannelNativeAds getChannelNativeAds();
}
