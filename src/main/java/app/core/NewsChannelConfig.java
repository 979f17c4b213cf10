package app.core;

import java.util.Arrays;
import java.util.List;

/** The news tabs in their order, and where the feed is loaded from. */
public final class NewsChannelConfig {
    public static final List<NewsChannel> channels = Arrays.asList(NewsChannel.CHANNEL_RECOMMEND,
            NewsChannel.CHANNEL_STORY, NewsChannel.CHANNEL_ENTERTAINMENT, NewsChannel.CHANNEL_SPORTS,
            NewsChannel.CHANNEL_TECH);

    /** The feed's URL; when null, the app's news_feed_url setting (res/values/strings_news.xml). */
    public static String feedUrl;

    private NewsChannelConfig() {
    }
}
