/*
 * Fixes which news channels are shown and in what order.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

/** The news tabs in their order. */
public final class NewsChannelConfig {
    /**
     * Arrays.asList gives a fixed-size list: set works on it, but add and remove throw.
     */
    public static final List<NewsChannel> channels = Arrays.asList(NewsChannel.CHANNEL_RECOMMEND,
            NewsChannel.CHANNEL_STORY, NewsChannel.CHANNEL_ENTERTAINMENT, NewsChannel.CHANNEL_SPORTS,
            NewsChannel.CHANNEL_TECH);

    private NewsChannelConfig() {
    }
}
