package app.core;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * A news item of the feed: the content SDK's item, with what the list reports of it (its type, its style:
 * how many small images it has, 0 for one big image; its title) and whether it has been reported.
 */
public class NewsItem implements IBasicCPUData {
    private final IBasicCPUData data;
    public final String sourceType;
    public boolean exposed;
    public final int style;
    public final Object reportExtra;

    public NewsItem(IBasicCPUData data) {
        this.data = data;
        sourceType = data.getType();
        style = data.getSmallImageUrls().size();
        reportExtra = data.getTitle();
    }

    @Override
    public String getType() {
        return data.getType();
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getAuthor() {
        return data.getAuthor();
    }

    @Override
    public String getBrandName() {
        return data.getBrandName();
    }

    @Override
    public String getUpdateTime() {
        return data.getUpdateTime();
    }

    @Override
    public int getDuration() {
        return data.getDuration();
    }

    @Override
    public int getPlayCounts() {
        return data.getPlayCounts();
    }

    @Override
    public String getThumbUrl() {
        return data.getThumbUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return data.getImageUrls();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return data.getSmallImageUrls();
    }

    @Override
    public String getAdLogoUrl() {
        return data.getAdLogoUrl();
    }

    @Override
    public void handleClick(View view) {
        data.handleClick(view);
    }

    @Override
    public void onImpression(View view) {
        data.onImpression(view);
    }
}
