// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): a loaded native ad of the
// older kind. The stand-in factory never has one (getNativeAd answers null), so nothing implements it here.
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface FunNativeAd {
    enum InteractionType {
        TYPE_BROWSE, TYPE_DIAL, TYPE_DOWNLOAD
    }

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    View getVideoView();

    InteractionType getInteractionType();

    ChannelNativeAds getChannelNativeAds();

    void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
              FunAdInteractionListener listener);
}
