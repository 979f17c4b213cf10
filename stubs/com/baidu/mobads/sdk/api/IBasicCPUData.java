// Stand-in for the Baidu mobads SDK's content-feed item (not served by any registry): one news
// or ad entry of the content feed. Only the members that the app calls; the app's own items implement it.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getBrandName();

    String getUpdateTime();

    int getDuration();

    int getPlayCounts();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getAdLogoUrl();

    void handleClick(View view);

    void onImpression(View view);
}
