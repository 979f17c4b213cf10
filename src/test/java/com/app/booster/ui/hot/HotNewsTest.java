package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.baidu.mobads.sdk.api.CPUFeedLoader;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.AdFeedItem;
import app.core.AdPlacements;
import app.core.NativeAdHolder;
import app.core.NewsChannel;
import app.core.NewsChannelConfig;
import app.core.NewsFeedAdapter;
import app.core.NewsItem;
import app.core.NewsPresenter;
import app.core.PlacementConfigs;
import app.core.PolicyConfig;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The hot-news tab. Its first list stops when it is first shown, at a hidden string (README): the list's
 * adapter looks its ad policy up under a hidden scene name. The list's rows, its ad slots (which the ad
 * stand-in would leave empty), its empty view and its retry touch come after that stop; the presenter that
 * the list starts with its view fetches the channel's pages before it, and is tested on its own; a page
 * handed to the stopped list shows how the list lays it out between ad slots.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNewsTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startFeed() throws Exception {
        com.app.booster.app.ConsentedApp.usePolicyStoreOf(RuntimeEnvironment.getApplication());
        // The start registers the ad policies after a step that a hidden string stops (README): register them here.
        PolicyConfig.initStartup();
        server.start();
        System.setProperty(CPUFeedLoader.FEED_URL_PROPERTY, server.url("/feed").toString());
    }

    @After
    public void stopFeed() throws Exception {
        server.shutdown();
    }

    private static MockResponse page(String... titles) {
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"type\":\"news\",\"title\":\"").append(titles[i])
                    .append("\",\"author\":\"Desk\",\"url\":\"http://127.0.0.1/").append(i).append("\"}");
        }
        return new MockResponse().setBody(json.append("]}").toString());
    }

    private HttpUrl nextRequest() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What a list receives from its presenter. */
    private static class ListSide implements NewsPresenter.Callback {
        final List<List<IBasicCPUData>> pages = new ArrayList<>();
        int errors;

        @Override
        public void onDataLoaded(List<IBasicCPUData> newsData) {
            pages.add(newsData);
        }

        @Override
        public void onLoadError() {
            errors++;
        }

        @Override
        public String getCacheKey() {
            return "";
        }
    }

    @Test
    public void theTabAsksForItsFirstChannelThenStopsAtTheListsHiddenPolicyKey() throws Exception {
        server.enqueue(page("First", "Second"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNewsFragment hot = HotNewsFragment.newInstance(false, false, false, false, "", "", "");

        NullPointerException stop = assertThrows(NullPointerException.class, () -> {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The stop: NewsFeedAdapter.setRiskMode asks riskLevels for a hidden scene name, finds no scene and
        // so no policy, though the scenes' policies are registered.
        assertEquals(NewsFeedAdapter.class.getName(), stop.getStackTrace()[0].getClassName());
        assertEquals("setRiskMode", stop.getStackTrace()[0].getMethodName());
        assertNotNull(PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK));

        assertEquals(NewsChannelConfig.channels.size(), hot.pagerAdapter.getCount());
        HttpUrl first = nextRequest();
        // The list's arguments all go under one hidden key, where its source id (a String) stays: the channel
        // id reads as 0 (README), so the first list asks for channel 0 rather than its own.
        assertEquals("0", first.queryParameter("channel"));
        assertEquals("1", first.queryParameter("page"));
        NewsListFragment list = (NewsListFragment) hot.pagerAdapter.getItem(0);
        assertNull(((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void theListPutsEveryItemOfAPageBetweenItsAdSlots() throws Exception {
        server.enqueue(page("First", "Second", "Third"));
        server.enqueue(page());
        ListSide feed = new ListSide();
        new NewsPresenter(RuntimeEnvironment.getApplication(), NewsChannel.CHANNEL_RECOMMEND.channelId, feed);
        waitFor(() -> feed.pages.size() == 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNewsFragment hot = HotNewsFragment.newInstance(false, false, false, false, "", "", "");
        assertThrows(NullPointerException.class, () -> {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        });
        NewsListFragment list = (NewsListFragment) hot.pagerAdapter.getItem(0);

        list.onDataLoaded(feed.pages.get(0)); // what the list's presenter hands it for its first page
        List<IBasicCPUData> items = ((NewsFeedAdapter) ReflectionHelpers.getField(list, "adapter")).getItemList();
        assertEquals(5, items.size());
        assertEquals("First", ((NewsItem) items.get(0)).getTitle());
        assertTrue(items.get(1) instanceof AdFeedItem);
        assertEquals("Second", ((NewsItem) items.get(2)).getTitle());
        assertTrue(items.get(3) instanceof AdFeedItem);
        assertEquals("Third", ((NewsItem) items.get(4)).getTitle());
    }

    @Test
    public void anAdRowsIconSitsInTheRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity, null, "");
        NewsFeedAdapter.AdViewHolder holder = (NewsFeedAdapter.AdViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(activity), NewsFeedAdapter.TYPE_AD);
        assertSame(holder.iconView, holder.itemView.findViewById(R.id.icon));
    }

    @Test
    public void aReusedAdRowShowsTheTitleOfItsNewPlainAd() {
        FunNativeAd ad = (FunNativeAd) Proxy.newProxyInstance(FunNativeAd.class.getClassLoader(), new Class<?>[]{FunNativeAd.class},
                (proxy, method, args) -> method.getName().equals("getTitle") ? "New ad"
                        : method.getName().equals("getChannelNativeAds") ? new ChannelNativeAds() : null);
        AdFeedItem slot = new AdFeedItem();
        slot.bindAd(0, new NativeAdHolder(ad), null, null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity, null, "");
        adapter.addItems(Collections.singletonList(slot), false, true);
        NewsFeedAdapter.AdViewHolder holder = (NewsFeedAdapter.AdViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(activity), NewsFeedAdapter.TYPE_AD);
        holder.titleView.setText("Earlier ad"); // the row showed another ad before

        adapter.onBindViewHolder(holder, 0);
        assertEquals("New ad", holder.titleView.getText().toString());
    }

    @Test
    public void thePresenterHandsOnTheChannelsItemsPageByPage() throws Exception {
        server.enqueue(page("First", "Second"));
        server.enqueue(page("Third"));
        ListSide list = new ListSide();
        NewsPresenter presenter = new NewsPresenter(RuntimeEnvironment.getApplication(),
                NewsChannel.CHANNEL_SPORTS.channelId, list);

        waitFor(() -> list.pages.size() == 1);
        HttpUrl first = nextRequest();
        assertEquals(String.valueOf(NewsChannel.CHANNEL_SPORTS.channelId), first.queryParameter("channel"));
        assertEquals("1", first.queryParameter("page"));
        assertEquals(2, list.pages.get(0).size());
        assertEquals("First", ((NewsItem) list.pages.get(0).get(0)).getTitle());

        presenter.loadMore();
        waitFor(() -> list.pages.size() == 2);
        assertEquals("2", nextRequest().queryParameter("page"));
        assertEquals("Third", ((NewsItem) list.pages.get(1).get(0)).getTitle());
        assertTrue(presenter.isLoadMore());
    }

    @Test
    public void aFailedPageIsReportedAndARetryAsksForTheFirstPageAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(page("Back"));
        ListSide list = new ListSide();
        NewsPresenter presenter = new NewsPresenter(RuntimeEnvironment.getApplication(),
                NewsChannel.CHANNEL_RECOMMEND.channelId, list);

        waitFor(() -> list.errors == 1);
        assertTrue(list.pages.isEmpty());
        presenter.refresh(); // what the list's empty view does on a touch
        waitFor(() -> list.pages.size() == 1);
        nextRequest();
        assertEquals("1", nextRequest().queryParameter("page"));
        assertEquals("Back", ((NewsItem) list.pages.get(0).get(0)).getTitle());
    }
}
