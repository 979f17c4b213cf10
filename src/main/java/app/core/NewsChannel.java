package app.core;

/** The channels of the news feed: the feed's channel id and the tab title. */
public enum NewsChannel {
    CHANNEL_RECOMMEND(1, "Recommended"),
    CHANNEL_STORY(2, "Stories"),
    CHANNEL_ENTERTAINMENT(3, "Entertainment"),
    CHANNEL_SPORTS(4, "Sports"),
    CHANNEL_TECH(5, "Tech");

    public final int channelId;
    public final String title;

    NewsChannel(int channelId, String title) {
        this.channelId = channelId;
        this.title = title;
    }
}
