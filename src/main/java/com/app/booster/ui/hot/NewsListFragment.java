/*
 * Shows one news channel as a scrolling list in which news entries alternate with ad placeholders,
 * fed by a presenter that fetches pages and calls back into onDataLoaded or onLoadError. When the
 * fragment first becomes visible, onLazyLoad builds the adapter, can prefill it from the shared
 * news cache, and wires the refresh layout and scroll listener. Each fetched page then passes
 * through interleaveAds into the adapter. Placeholders are filled when scrolling stops, and loadAd
 * queues ad batches with per-key retries. The refreshing and loadingMore flags are shared by the
 * gesture listeners and the presenter callbacks to keep requests from overlapping.
 */
package com.app.booster.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.SyncFLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

import app.core.AdError;
import app.core.AdCallback;
import app.core.AdEventReporter;
import app.core.AdFeedItem;
import app.core.AdManager;
import app.core.AdPlacements;
import org.greenrobot.eventbus.EventBus;
import app.core.ClickGuard;
import app.core.EventBusHelper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import app.core.NativeAdHolder;
import app.core.NetworkUtils;
import app.core.NewsCache;
import app.core.NewsChannel;
import app.core.NewsFeedAdapter;
import app.core.NewsItem;
import app.core.NewsItemAnimator;
import app.core.NewsListBinding;
import app.core.NewsPresenter;
import app.core.NewsRefreshedEvent;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.core.PlacementConfigs;
import app.core.ScreenUtils;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Setup runs in steps across the lifecycle: onCreate reads arguments and the cache key,
 * onCreateView creates the binding and presenter, and onLazyLoad creates the adapter and
 * layoutManager. Callbacks that touch adapter or layoutManager therefore rely on onLazyLoad having
 * run first.
 */
public class NewsListFragment extends BaseLazyFragment implements NewsPresenter.Callback, View.OnClickListener {
    /**
     * Bundle keys are shared by newInstance, which writes them, and loadArguments, which reads
     * them back, so both sides must use these same constants.
     */
    public static final String ARG_CHANNEL_NAME = StringCipher.decode("");
    private static final String TAG = NewsListFragment.class.getSimpleName();
    public static final String ARG_CHANNEL_ID = StringCipher.decode("");
    public static final String ARG_USE_CACHE = StringCipher.decode("");
    public static final String ARG_MEDIUM_RISK = StringCipher.decode("");
    public static final String ARG_SOURCE_ID = StringCipher.decode("");
    public static final String ARG_POSITION = StringCipher.decode("");
    /**
     * Appended to sourceId to form both the ad placement id in loadAd and the value returned by
     * getCacheKey.
     */
    private static final String CACHE_KEY_SUFFIX = StringCipher.decode("");
    public static final int PRELOAD_DISTANCE = 2;

    private NewsPresenter presenter;
    private NewsFeedAdapter adapter;
    private int channelId = 0;
    private String channelName = "";
    private boolean useCache = false; //是否第一次显示使用缓存
    private boolean mediumRisk = false; // 中风险
    private String sourceId = "";
    public int position = 0;
    private final int maxRetries = 3;
    /**
     * Failure count per ad load key. loadAd seeds an entry with 0, and each failure adds one. With
     * maxRetries at 3, counts 1 and 2 retry and count 3 removes the entry, so a key gets at most
     * three attempts.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();

    private NewsListBinding binding;
    public LinearLayoutManager layoutManager;
    /**
     * Reset together in onPause; resumed is set again in onVisible, and userScrolled on any scroll
     * state change.
     */
    public boolean hasLoaded;
    public boolean userScrolled;
    public boolean resumed;
    public boolean paused;
    public boolean hasPendingLoad;
    private boolean firstLoad = true;
    private boolean wasPaused = false;
    /**
     * Built once by the first onDataLoaded that is not a load-more, then replayed through
     * animatorSet on later refreshes.
     */
    private Animator slideInAnimator, slideBackAnimator;
    private AnimatorSet animatorSet;
    private final int pageStep = 1;
    private String recommendType = StringCipher.decode("");
    /**
     * Per-instance key into NewsCache, set in onCreate; it differs from getCacheKey, which has no
     * instance part.
     */
    private String cacheKey;

    // 新闻列表的 item 有数据刷新的状态
    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Takes the result of checkShow from the policy for this fragment's risk level in onLazyLoad;
     * stays true when no policy is returned.
     */
    private boolean riskAllowed = true; // 开关

    /**
     * Must run before cacheKey is built in onCreate, because that key uses sourceId. Without
     * arguments every field keeps its default, for example channelId 0 and sourceId "".
     */
    private void loadArguments() {
        if (getArguments() != null) {
            channelId = getArguments().getInt(ARG_CHANNEL_ID);
            channelName = getArguments().getString(ARG_CHANNEL_NAME);
            useCache = getArguments().getBoolean(ARG_USE_CACHE);
            mediumRisk = getArguments().getBoolean(ARG_MEDIUM_RISK);
            sourceId = getArguments().getString(ARG_SOURCE_ID);
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    // 相邻插入广告
    private List<IBasicCPUData> interleaveAds(boolean isRefresh, List<IBasicCPUData> newsData) {
        // 去掉指定类型的条目
        Iterator<IBasicCPUData> iterator = newsData.iterator();
        // Removes entries in place, so the caller's list is shortened. onDataLoaded caches its own
        // copy before calling, so the cache keeps the removed entries.
        while (iterator.hasNext()) {
            IBasicCPUData data = iterator.next();
            if (StringCipher.decode("").equals(data.getType())) {
                iterator.remove();
            }
        }

        // 总位置为奇数处放广告占位，偶数处放新闻
        List<IBasicCPUData> result = new ArrayList<>();
        // Parity is taken on the absolute adapter position: counting starts at 0 on a refresh and
        // at the current item count on load-more. Example: with 5 items already shown and 3 news
        // arriving, positions 5 to 10 become ad, news, ad, news, ad, news. A refresh with 3 news
        // gives news, ad, news, ad, news. The loop stops as soon as newsData is drained.
        int startIndex = isRefresh ? 0 : adapter.getItemCount();
        for (int i = 0; !newsData.isEmpty(); i++) {
            if ((i + startIndex) % 2 != 0) {
                result.add(new AdFeedItem());
            } else {
                result.add(newsData.remove(0));
            }
        }

        // Queues an ad batch for every interleaved page; the time suffix gives each call its own
        // key and thus its own retry counter.
        loadAd(StringCipher.decode("") + System.currentTimeMillis());
        return result;
    }

    /**
     * Passes the values through a Bundle so the framework can rebuild the fragment with them;
     * onCreate reads them back through loadArguments.
     */
    public static NewsListFragment newInstance(int channelId, String channelName, boolean useCache, boolean mediumRisk, String sourceId, int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MEDIUM_RISK, mediumRisk);
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_CHANNEL_NAME, channelName);
        args.putBoolean(ARG_USE_CACHE, useCache);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_SOURCE_ID, sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks the visible range and reports only NewsItems of the matching source type that are not
     * yet marked exposed. When the list is empty both bounds are -1, so the i >= 0 guard ends the
     * loop at once.
     */
    private void reportExposure() {
        List<IBasicCPUData> items = adapter.getItemList();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (items != null) {
            for (int i = firstVisibleItemPosition; i >= 0 && i <= lastVisibleItemPosition && i < items.size(); i++) {
                IBasicCPUData data = items.get(i);
                if (data instanceof NewsItem) {
                    NewsItem newsData = (NewsItem) data;
                    if (StringCipher.decode("").equalsIgnoreCase(newsData.sourceType) && !newsData.exposed) {
                        // Set before reporting, so each item object is reported once even though
                        // every scroll state change calls this method.
                        newsData.exposed = true;
                        // The event name depends on whether the item is of recommendType;
                        // otherwise it depends on mediumRisk and, when that is true, on whether
                        // style is 0. Only the second branch updates AdManager.lastClickTime.
                        if (newsData.getType().equalsIgnoreCase(recommendType)) {
                            AdEventReporter.reportEvent(StringCipher.decode(mediumRisk ? "" : ""), "" + mediumRisk, StringCipher.decode(""), false, newsData.reportExtra);
                        } else {
                            AdEventReporter.reportEvent(StringCipher.decode(mediumRisk ? (newsData.style == 0 ? "" : "") : ""), "" + mediumRisk, StringCipher.decode(""), false, newsData.reportExtra);
                            AdManager.lastClickTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        }

    }

    private void refresh() {
        presenter.refresh();
    }

    private void loadMore() {
        presenter.loadMore();
    }

    /**
     * Registers listeners for pull-down and pull-up; load-more ends up enabled.
     */
    private void initRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener(new RefreshListener());
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
        binding.refreshLayout.setEnableLoadMore(true);
    }

    /**
     * A pull-down while refreshing is ignored. An open load-more indicator is closed first, then
     * the flags are set and page one is requested from the presenter.
     */
    public class RefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnableRefresh(true);
            if (refreshing) {
                return;
            }

            if (loadingMore) {
                binding.refreshLayout.finishRefresh();
            }

            refreshing = true;
            loadingMore = false;
            refresh();
        }
    }

    /**
     * Uses the same guard and sets refreshing as well, so any further gesture is ignored until
     * onDataLoaded or onLoadError clears the flag.
     */
    public class LoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnableLoadMore(true);
            if (refreshing) {
                return;
            }

            if (loadingMore) {
                binding.refreshLayout.finishLoadMore();
            }

            refreshing = true;
            loadingMore = false;
            loadMore();
        }
    }

    /**
     * Keeps the largest last-visible index in a static on HotNewsFragment, together with this
     * fragment's position. Example: if clickCount is 10, a lastVisible of 7 changes nothing, while
     * 12 stores 12 and this position.
     */
    private void recordLastPosition(int lastVisible) {
        if (HotNewsFragment.clickCount <= lastVisible) {
            HotNewsFragment.clickCount = lastVisible;
            HotNewsFragment.exposureCount = position;
        }
    }

    /**
     * The check is inclusive at both ends; before layout both bounds are -1, so only -1 matches.
     */
    public boolean isPositionVisible(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        return position >= firstVisible && position <= lastVisible;
    }

    /**
     * Builds a new loader on every call, asking for 3 ads and bound to this fragment's lifecycle.
     * Its placement id is the same string that getCacheKey returns.
     */
    public void loadAd(final String key) {
        if (retryCounts.get(key) == null) {
            retryCounts.put(key, 0);
        }
        SyncFLAdLoader adLoader = new SyncFLAdLoader.Builder(BoostApplication.getInstance())
                .setLifecycleOwner(this)
                .setExpressWidth(ScreenUtils.getScreenWidthDp())
                .setSid(StringCipher.decode(""))
                .setKey(StringCipher.decode(""))
                .setAdCount(3)
                .setPlacementId(sourceId + CACHE_KEY_SUFFIX)
                .build();

        adLoader.setCallback(new AdCallback() {
            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                // The recursive call reuses the same key, so its seed step is skipped and the
                // count keeps growing until the entry is removed.
                retryCounts.put(key, retryCounts.get(key) + 1);
                if (retryCounts.get(key) < maxRetries)
                    loadAd(key);
                else {
                    retryCounts.remove(key);
                }
            }

            @Override
            public void onLoaded(boolean isExpress) {
                super.onLoaded(isExpress);
                // The loader can answer after the view is destroyed; without this return,
                // layoutManager and adapter would be used for a view that no longer exists.
                if (getView() == null) {
                    return;
                }

                // 遍历寻找未加载完成的广告，并触发 notifyItemChanged
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Rebinds visible placeholders that still have no ad holder, so the adapter can
                // show the newly loaded ad in place.
                for (int i = firstVisible; i < lastVisible; i++) {
                    List<IBasicCPUData> items = adapter.getItemList();
                    if (items.size() > 0) {
                        IBasicCPUData data = items.get(i);
                        if (data instanceof AdFeedItem) {
                            AdFeedItem adItem = (AdFeedItem) data;
                            if (adItem.getAdHolder() == null) {
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
                if (getView() == null) {
                    return;
                }
                // Show failures share the counter with load failures, so together they are capped
                // at three attempts for each key.
                retryCounts.put(key, retryCounts.get(key) + 1);
                if (retryCounts.get(key) < maxRetries) {
                    loadAd(key);
                } else {
                    retryCounts.remove(key);
                }
            }
        });
        adLoader.queueLoad();
    }

    @Override
    public void onDataLoaded(List<IBasicCPUData> newsData) {
        // Hides the loading view first, and clears the empty view if an earlier error showed it,
        // enabling refresh again.
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingAnimView.cancelAnimation();
        if (binding.emptyView.getVisibility() == View.VISIBLE) {
            binding.emptyView.setVisibility(View.GONE);
            binding.refreshLayout.setEnableRefresh(true);
        }
        if (newsData.size() > 0) {
            //缓存下来新闻
            NewsCache.getInstance().put(cacheKey, new ArrayList<>(newsData));
            // Page one replaces the list and starts parity at 0; later pages append and continue
            // from the current count.
            List<IBasicCPUData> newsList = interleaveAds(presenter.getPage() == 1, newsData);
            adapter.addItems(newsList, false, presenter.getPage() == 1);
            loadingMore = false;
            refreshing = false;
        } else if (presenter.getPage() > 1) {
            binding.refreshLayout.finishRefresh();
        }
        if (presenter.isLoadMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        // Called on every result, so the pull-down indicator never stays open after data arrives.
        binding.refreshLayout.finishRefresh();


        // 非加载更多时播放提示条动画
        if (!presenter.isLoadMore()) {
            // Only the recommend channel posts the refreshed event on the bus.
            if (channelId == NewsChannel.CHANNEL_RECOMMEND.channelId) {
                EventBus.getDefault().post(new NewsRefreshedEvent());
            }
            if (animatorSet == null) {
                slideInAnimator = ObjectAnimator.ofFloat(binding.tipView, StringCipher.decode(""),
                        ScreenUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 85), ScreenUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45));
                slideInAnimator.setDuration(500);
                slideBackAnimator = ObjectAnimator.ofFloat(binding.tipView, StringCipher.decode(""),
                        ScreenUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45), -45);
                slideBackAnimator.setStartDelay(1000);
                slideBackAnimator.setDuration(500);
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(slideInAnimator, slideBackAnimator);
                animatorSet.start();
            } else {
                animatorSet.end();
                animatorSet.start();
            }

        }
    }

    /**
     * On a first-page failure the page counter is rolled back, so the next refresh asks for page
     * one again.
     */
    @Override
    public void onLoadError() {
        if (presenter.getPage() == 1) {
            presenter.rollbackPage();
            refreshing = false;
            loadingMore = true;
            binding.refreshLayout.finishRefresh();
            // When cached news is already on screen, the list is kept and this return skips the
            // empty view, the offline toast and the load-more finish.
            if (useCache && NewsCache.getInstance().get(cacheKey).size() > 0) {
                return;
            }
            // Shows the empty view and disables pull-down; tapping emptyView reaches onClick,
            // which refreshes.
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnableRefresh(false);
        }
        refreshing = false;
        loadingMore = true;
        binding.refreshLayout.finishRefresh();
        if (presenter.isLoadMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        // Shown only when there is no network, so other errors end silently apart from the closed
        // indicators.
        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            ToastUtil.show(BoostApplication.getInstance().getString(R.string.network_unavailable_text));
        }

    }

    @Override
    public String getCacheKey() {
        // Built without the instance hash, unlike the cacheKey field used for NewsCache.
        return sourceId + CACHE_KEY_SUFFIX;
    }

    @Override
    public void onRetry() {
        // Retries by asking the presenter for page one again.
        super.onRetry();
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated taps on the same view that come too close together.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        if (v.getId() == R.id.emptyDataIvViewNewsListFragment) {
            refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // The instance hash keeps two fragments with the same sourceId from sharing one cache
        // entry; onDestroy removes the entry under the same key.
        cacheKey = sourceId + hashCode(); //避免多个频道的唯一tag

        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onAny(LifecycleOwner source, Lifecycle.Event event) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, container, false);
        binding = NewsListBinding.bind(view);
        presenter = new NewsPresenter(getContext(), channelId, new NewsPresenter.WeakCallback(this));
        // The layout binding gets the same presenter that delivers the data callbacks.
        binding.setPresenter(presenter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 删除对应的数据
        NewsCache.getInstance().remove(cacheKey);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        userScrolled = false;
        hasLoaded = false;
        resumed = false;
        // wasPaused lets onVisible auto-refresh a stale list only after the fragment has been
        // paused at least once.
        wasPaused = true;
        presenter.onPause();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Medium-risk and no-risk fragments read different placement policies.
        if (mediumRisk) {
            PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.MEDIUM_RISK);
            if (policy != null)
                riskAllowed = policy.checkShow();
        } else {
            PlacementConfigs.RiskPolicy policy = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK);
            if (policy != null)
                riskAllowed = policy.checkShow();
        }

        adapter = new NewsFeedAdapter(getActivity(), this, sourceId);
        adapter.setRiskMode(mediumRisk);

        // Cached news is shown before any network result, using the same interleaving as live
        // pages.
        if (useCache) {
            List<IBasicCPUData> cachedNews = new ArrayList<>(NewsCache.getInstance().get(cacheKey));
            if (cachedNews.size() > 0) {
                List<IBasicCPUData> cachedItems = interleaveAds(presenter.getPage() == 1, cachedNews);
                adapter.addItems(cachedItems, true, false);
            }
        }

        // The adapter calls loadMore directly, without the refreshing guard in LoadMoreListener.
        adapter.setListener(NewsListFragment.this::loadMore);
        binding.emptyView.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll state change counts as a user scroll and triggers exposure reporting.
                userScrolled = true;
                reportExposure();

                // When scrolling stops, each visible placeholder without a holder is bound to a
                // ready native ad. The second native ad type is tried first, then the first, and
                // if neither is ready a new batch is queued.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Besides bounding the placeholder scan, this index feeds the shared
                    // furthest-position record.
                    int preloadPosition = layoutManager.findLastVisibleItemPosition();
                    recordLastPosition(preloadPosition);
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    for (int i = firstVisible; i < preloadPosition; i++) {
                        IBasicCPUData data = adapter.getItemList().get(i);

                        if (data instanceof AdFeedItem) {
                            AdFeedItem adItem = (AdFeedItem) data;
                            if (adItem.getAdHolder() == null) {
                                FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory()
                                        .getNativeAd2(getContext(), StringCipher.decode(""));
                                if (nativeAd2 != null) {
                                    ((AdFeedItem) data).bindAd(
                                            i,
                                            new NativeAdHolder(nativeAd2),
                                            () -> {
                                                // Once an ad's state changes, the whole list is
                                                // rebound.
                                                adapter.notifyDataSetChanged();
                                            },
                                            NewsListFragment.this
                                    );
                                    // 及时通知状态
                                    adapter.notifyItemChanged(i);
                                } else {
                                    FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(getContext(), StringCipher.decode(""));
                                    if (nativeAd != null) {
                                        ((AdFeedItem) data).bindAd(i, new NativeAdHolder(nativeAd), () -> {
                                            adapter.notifyDataSetChanged();
                                        }, NewsListFragment.this);
                                        adapter.notifyItemChanged(i);
                                    } else {
                                        loadAd(StringCipher.decode("") + System.currentTimeMillis());
                                    }
                                }

                            }
                        }
                    }
                }
            }


        });

        RecyclerView.ItemAnimator itemAnimator = new NewsItemAnimator();
        // An 800 ms change animation lets notifyItemChanged calls animate a placeholder into its
        // ad.
        itemAnimator.setChangeDuration(800);
        binding.recyclerView.setItemAnimator(itemAnimator);
        initRefreshLayout();

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Hides the loading view when cached or earlier data is already present.
        if (!adapter.getItemList().isEmpty()) {
            binding.loadingView.setVisibility(View.GONE);
            binding.loadingAnimView.cancelAnimation();
        }

        StatsReporter.getInstance(getContext()).storeValue(StringCipher.decode(""), "" + position);
        resumed = true;

        // 120000 ms is two minutes since the presenter's last refresh; the list refreshes itself
        // only if it is that stale and the fragment was paused before.
        if (System.currentTimeMillis() - presenter.getLastRefreshTime() > 120000) {
            // 刷新
            if (wasPaused) {
                binding.refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void registerEvents() {
        // Subscribes this fragment to bus events through the helper.
        EventBusHelper.register(this);
    }
}
