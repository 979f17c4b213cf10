package app.core;

import android.view.View;

import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.Collections;
import java.util.List;

/**
 * An ad slot between the news items of a feed. It holds no ad until one is bound to it; its type is the
 * one NewsFeedAdapter takes for an ad row.
 */
public class AdFeedItem implements IBasicCPUData {
    private NativeAdHolder adHolder;

    public NativeAdHolder getAdHolder() {
        return adHolder;
    }

    /** Binds a loaded ad to this slot and tells the list to redraw. */
    public void bindAd(int position, NativeAdHolder holder, Runnable onBound, NewsListFragment fragment) {
        this.adHolder = holder;
        if (onBound != null && fragment.getView() != null) {
            onBound.run();
        }
    }

    @Override
    public String getType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public String getUpdateTime() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public void handleClick(View view) {
    }

    @Override
    public void onImpression(View view) {
    }
}
