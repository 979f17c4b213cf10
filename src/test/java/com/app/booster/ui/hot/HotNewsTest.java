package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.PolicyConfig;
import app.core.AdFeedItem;
import app.core.NewsChannel;
import app.core.NewsChannelConfig;
import app.core.NewsItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HotNewsTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startFeed() throws Exception {
        com.app.booster.app.ConsentedApp.usePolicyStoreOf(org.robolectric.RuntimeEnvironment.getApplication());
        // The start registers the ad policies after a step that a hidden string stops (README): register them here.
        PolicyConfig.initStartup();
        server.start();
        NewsChannelConfig.feedUrl = server.url("/feed").toString();
    }

    @After
    public void stopFeed() throws Exception {
        NewsChannelConfig.feedUrl = null;
        server.shutdown();
    }

    private static String page(String... titles) {
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"type\":\"news\",\"title\":\"").append(titles[i])
                    .append("\",\"author\":\"Desk\",\"url\":\"http://127.0.0.1/").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private NewsListFragment showTab(FragmentActivity activity) throws InterruptedException {
        HotNewsFragment hot = HotNewsFragment.newInstance(false, false, false, false, "", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return (NewsListFragment) hot.pagerAdapter.getItem(0);
    }

    @Test
    public void listsTheChannelsItemsWithAdSlotsAndLoadsTheNextPage() throws Exception {
        server.enqueue(new MockResponse().setBody(page("First", "Second")));
        server.enqueue(new MockResponse().setBody(page("Third", "Fourth")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsListFragment list = showTab(activity);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);

        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        RecordedRequest first = server.takeRequest();
        assertEquals(String.valueOf(NewsChannel.CHANNEL_RECOMMEND.channelId), first.getRequestUrl().queryParameter("channel"));
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        app.core.NewsFeedAdapter adapter = (app.core.NewsFeedAdapter) recycler.getAdapter();
        assertEquals("First", ((NewsItem) adapter.getItemList().get(0)).getTitle());
        assertTrue(adapter.getItemList().get(1) instanceof AdFeedItem);
        assertEquals(View.GONE, list.getView().findViewById(R.id.loading_view).getVisibility());

        ((SmartRefreshLayout) list.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> adapter.getItemCount() == 4);
        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("page"));
        assertEquals("Third", ((NewsItem) adapter.getItemList().get(2)).getTitle());
        assertTrue(((AdFeedItem) adapter.getItemList().get(1)).getAdHolder() == null);
    }

    @Test
    public void aFailedFeedShowsTheEmptyViewAndATouchLoadsAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(page("Back")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsListFragment list = showTab(activity);
        View empty = list.getView().findViewById(R.id.emptyDataIvViewNewsListFragment);

        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, server.getRequestCount());
    }
}
