/*
 * Builds one fragment per channel when setChannels is called, serves the fragments by position and
 * uses each channel's title as its tab title. The story channel gets a CustomizeStoryFragment, and
 * every other channel gets a NewsListFragment. setShowHeader and setSourceTag must be called
 * before setChannels, because their values are read only while the pages are being built.
 */
package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.hot.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/** The pages of the hot-news tab: a news list for each channel, the story reader for the story channel. */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final List<NewsChannel> channels = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private boolean showHeader;
    /**
     * Never null, because setSourceTag turns null into empty text.
     */
    private String sourceTag = "";

    public NewsPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowTopBlock(boolean showTopBlock) {
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag == null ? "" : sourceTag;
    }

    public void setActivity(Activity activity) {
    }

    public void setChannels(List<NewsChannel> list) {
        // Both lists are rebuilt together, so position i always holds channel i and its page.
        channels.clear();
        pages.clear();
        channels.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            NewsChannel channel = list.get(i);
            if (channel == NewsChannel.CHANNEL_STORY) {
                CustomizeStoryFragment story = CustomizeStoryFragment.newInstance(channel.title);
                // The story page has stats skipped whenever the header isn't shown.
                story.setSkipStats(!showHeader);
                pages.add(story);
            } else {
                // Each news list is given its tab position i along with the current source tag.
                pages.add(NewsListFragment.newInstance(channel.channelId, channel.title, true, false, sourceTag, i));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }
}
