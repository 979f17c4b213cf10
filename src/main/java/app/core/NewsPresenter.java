package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.mobads.sdk.api.CPUFeedLoader;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one channel of the news feed page by page for a news list: the first page as soon as it is
 * made, then on refresh (page 1 again) and on load-more (the next page).
 */
public class NewsPresenter {

    public interface Callback {
        void onDataLoaded(List<IBasicCPUData> newsData);

        void onLoadError();

        String getCacheKey();
    }

    /**
     * Holds its list weakly, and hands a result to a list fragment only once that fragment is resumed
     * (a list made off screen gets its first page when it is shown).
     */
    public static class WeakCallback implements Callback {
        private final WeakReference<Callback> target;

        public WeakCallback(Callback target) {
            this.target = new WeakReference<>(target);
        }

        private void whenReady(Runnable action) {
            Callback callback = target.get();
            if (!(callback instanceof Fragment)) {
                if (callback != null) {
                    action.run();
                }
                return;
            }
            Lifecycle lifecycle = ((Fragment) callback).getLifecycle();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                action.run();
            } else if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                lifecycle.addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(LifecycleOwner owner) {
                        lifecycle.removeObserver(this);
                        action.run();
                    }
                });
            }
        }

        @Override
        public void onDataLoaded(List<IBasicCPUData> newsData) {
            whenReady(() -> target.get().onDataLoaded(newsData));
        }

        @Override
        public void onLoadError() {
            whenReady(() -> target.get().onLoadError());
        }

        @Override
        public String getCacheKey() {
            Callback callback = target.get();
            return callback == null ? "" : callback.getCacheKey();
        }
    }

    private final int channelId;
    private final Callback callback;
    private final CPUFeedLoader loader;
    private int page;
    private boolean loadMore;
    private long lastRefreshTime;
    private boolean inFlight;

    public NewsPresenter(Context context, int channelId, Callback callback) {
        this.channelId = channelId;
        this.callback = callback;
        this.loader = new CPUFeedLoader(context);
        refresh();
    }

    public void refresh() {
        page = 1;
        loadMore = false;
        load();
    }

    public void loadMore() {
        page++;
        loadMore = true;
        load();
    }

    private void load() {
        inFlight = true;
        loader.load(channelId, page, new CPUFeedLoader.Listener() {
            @Override
            public void onLoaded(List<IBasicCPUData> items) {
                inFlight = false;
                if (!loadMore) {
                    lastRefreshTime = System.currentTimeMillis();
                }
                List<IBasicCPUData> news = new ArrayList<>();
                for (IBasicCPUData item : items) {
                    news.add(new NewsItem(item));
                }
                callback.onDataLoaded(news);
            }

            @Override
            public void onError(String message) {
                inFlight = false;
                callback.onLoadError();
            }
        });
    }

    /** Steps back to the page before the one that failed, so that the next try loads it again. */
    public void rollbackPage() {
        if (page > 0) {
            page--;
        }
    }

    /** Drops the request in flight; the page it was for is loaded again on the next try. */
    public void onPause() {
        if (inFlight) {
            inFlight = false;
            loader.cancel();
            rollbackPage();
        }
    }

    public int getPage() {
        return page;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
