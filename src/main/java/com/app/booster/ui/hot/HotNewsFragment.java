/*
 * Hosts a tabbed news feed: a TabLayout kept in step with a ViewPager whose pages come from
 * NewsPagerAdapter over NewsChannelConfig.channels. Around the feed it can show a status-bar
 * strip, a top block with title, subtitle and a feed ad, and a header with a ticking clock, the
 * date and an exit menu. newInstance packs the display flags into arguments, onCreate reads them
 * back, initViews applies them to the views, and onLazyLoad builds the tabs. Between onStart and
 * onStop an EventBus subscription can light a red dot on the story tab. Visit time and the static
 * click and exposure counters are reported through StatsReporter on pause and on view destruction.
 */
package com.app.booster.ui.hot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.SyncFLAdLoader;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import app.core.AdPlacements;
import app.core.TypefaceProvider;
import app.core.NewsChannel;
import app.core.PlacementConfigs;
import app.core.Analytics;
import app.core.AdManager;
import org.greenrobot.eventbus.ThreadMode;
import app.core.FragmentHotNewsBinding;
import app.core.AppPrefs;
import app.core.BitmapUtils;
import app.core.StoryRedDotEvent;
import app.core.ExitDialog;
import app.core.ScreenUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.NewsHeaderRecorder;
import app.core.PolicyStore;
import app.core.NewsChannelConfig;
import app.core.AdError;
import app.core.StringDecoder;
import app.core.AdCallback;
import app.core.StatsReporter;
import app.core.DisplayUtils;
import app.core.AdRenderView;
import app.core.NewsPagerAdapter;

import vallavel.com.novel.NovelAllFragment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsFragment extends BaseLazyFragment {
    /**
     * Bundle keys shared by newInstance and readArguments. Both sides must use the same constant,
     * or the fragment gets Bundle defaults instead: false for booleans and null for strings.
     */
    private static final String keyShowStatusBar = StringDecoder.decode("");
    private static final String keyShowTopBlock = StringDecoder.decode("");
    private static final String keyShowHeader = StringDecoder.decode("");
    private static final String keyShowSubtitle = StringDecoder.decode("");
    private static final String keySubtitleText = StringDecoder.decode("");
    private static final String keyTitleText = StringDecoder.decode("");
    private static final String keySourceTag = StringDecoder.decode("");
    /**
     * Passed as the last argument of the analytics event logged in onEntryClicked.
     */
    private static final String entryEventTag = StringDecoder.decode("");

    private FragmentHotNewsBinding binding;
    private ExitDialog exitDialog;

    /**
     * These defaults hold only until readArguments runs in onCreate. Without an arguments bundle
     * every optional section stays hidden and the texts stay empty.
     */
    private boolean showStatusBar = false, showTopBlock = false;
    private boolean showSubtitle = false, showHeader = false;
    private RelativeLayout rootLayout;
    private String subtitleText = "", titleText = "";
    private String sourceTag = "";

    /**
     * Compared with the simple class name of the hosting activity in isHostActivity. Visit timing
     * in onUserVisible and onPause runs only when the two match.
     */
    private String hostClassName = StringDecoder.decode("");

    /**
     * Holds the clock runnable posted most recently. Each updateTime call replaces it, so
     * onDestroyView can cancel the pending tick.
     */
    private Runnable timeTicker;
    /**
     * Set in onUserVisible and subtracted in onPause to get the visit length.
     */
    private long startTime;
    /**
     * Static, so the counts add up across every instance until onDestroyView reports them and sets
     * them back to zero.
     */
    public static int exposureCount = 0, clickCount = 0;
    /**
     * Stays null until setupTabs runs from onLazyLoad, and handleBackPress dereferences it.
     */
    public NewsPagerAdapter pagerAdapter;
    /**
     * Becomes true after the first red-dot event and is never cleared, so later events on this
     * instance are ignored.
     */
    private boolean tabsLoaded = false;
    /**
     * Updated by the tab selection listener and read by handleBackPress to tell whether page 1 is
     * showing.
     */
    public int currentTab = 0;

    /**
     * Static accessor used by the anonymous callbacks. It returns null before onCreateView has
     * run.
     */
    public static FragmentHotNewsBinding getBinding(HotNewsFragment fragment) {
        return fragment.binding;
    }

    public static void styleTab(HotNewsFragment fragment, TabLayout.Tab tab, int color) {
        fragment.setTabTextColor(tab, color);
    }

    private void initEmpty() {
    }

    /**
     * Click handler of moreButton. It flips the exit label between VISIBLE and GONE, and a label
     * that is INVISIBLE counts as not visible, so it turns VISIBLE.
     */
    private void toggleVisibility(View v) {
        binding.tvExit.setVisibility(binding.tvExit.getVisibility() == View.VISIBLE
                ? View.GONE
                : View.VISIBLE);
    }

    /**
     * The dialog is created on first use and reused afterwards. Confirming close finishes the host
     * activity, while cancel does nothing. The exit label is hidden once the dialog is up.
     */
    private void showExitDialog(View v) {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(getActivity());
            exitDialog.setOnActionListener(new ExitDialog.OnActionListener() {
                @Override
                public void close() {
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        exitDialog.show();
        binding.tvExit.setVisibility(View.GONE);
    }

    /**
     * The values go into the arguments Bundle rather than fields, so the fragment manager can hand
     * them back to readArguments when it recreates the fragment.
     */
    public static HotNewsFragment newInstance(
            boolean showStatusBar,
            boolean showHeader,
            boolean showTopBlock,
            boolean showSubtitle,
            String subtitleText,
            String titleText,
            String sourceTag) {

        Bundle args = new Bundle();
        args.putBoolean(keyShowStatusBar, showStatusBar);
        args.putBoolean(keyShowHeader, showHeader);
        args.putBoolean(keyShowTopBlock, showTopBlock);
        args.putBoolean(keyShowSubtitle, showSubtitle);
        args.putString(keySubtitleText, subtitleText);
        args.putString(keyTitleText, titleText);
        args.putString(keySourceTag, sourceTag);

        HotNewsFragment fragment = new HotNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works only on tabs that carry the custom view from createTab. It also hides a visible red
     * dot, so any selection or unselection of the story tab clears its dot.
     */
    private void setTabTextColor(TabLayout.Tab tab, int color) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_tab_title);
            if (tv != null) {
                tv.setTextColor(color);
            }

            View redDot = view.findViewById(R.id.view_red_dot);
            if (redDot != null && redDot.getVisibility() == View.VISIBLE) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early when the activity is gone or finishing, because the loader needs a live
     * activity. The ad is 85% of the screen width (for example, 1080 px gives 918), and sourceTag
     * serves as the placement id.
     */
    private void loadFeedAd() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        SyncFLAdLoader adLoader = new SyncFLAdLoader.Builder(activity)
                .setLifecycleOwner(getViewLifecycleOwner())
                .setExpressWidth((int) (ScreenUtils.getScreenWidth() * 0.85))
                .setSid(StringDecoder.decode(""))
                .setPlacementId(sourceTag)
                .setExtra(StringDecoder.decode(""))
                .build();

        adLoader.setCallback(new AdCallback() {
            // Only the first outcome counts: a failure before any load collapses the container,
            // but once onLoaded has set the flag, a later failure leaves the container alone.
            private final AtomicBoolean loaded = new AtomicBoolean(false);

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                // The callbacks can arrive after the view is destroyed. Checking getView first
                // keeps the code from touching a stale binding.
                if (HotNewsFragment.this.getView() == null) return;
                if (!loaded.get()) {
                    loaded.set(true);
                    getBinding(HotNewsFragment.this).adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoaded(boolean isCache) {
                super.onLoaded(isCache);
                if (HotNewsFragment.this.getView() == null) return;
                if (!loaded.get()) {
                    loaded.set(true);
                }
            }

            @Override
            public void onShowFailed(AdError error) {
                super.onShowFailed(error);
                if (HotNewsFragment.this.getView() == null) return;
            }
        });

        // Renders into adContainer and refreshes on its own. The factory builds a new AdRenderView
        // around a ResultNativeAdView each time the loader asks for one.
        adLoader.showAutoRefresh(
                activity,
                binding.adContainer,
                () -> new AdRenderView(new ResultNativeAdView(activity)),
                PlacementConfigs.getPolicy(AdPlacements.RiskLevel.NO_RISK)
        );
    }

    /**
     * Tab index equals the channel's position in the list because setupTabs adds tabs in list
     * order. The loop stops at the first story channel, and nothing changes if the tabs are not
     * built yet.
     */
    private void showTabRedDot() {
        int index = 0;
        for (NewsChannel channel : NewsChannelConfig.channels) {
            if (channel == NewsChannel.CHANNEL_STORY) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        View redDot = view.findViewById(R.id.view_red_dot);
                        if (redDot != null && redDot.getVisibility() == View.GONE) {
                            redDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            index++;
        }
    }

    private void setupTabs() {
        // Clearing first keeps repeated calls from appending a second set of tabs.
        binding.tabLayout.removeAllTabs(); // Remove old tabs

        for (int i = 0; i < NewsChannelConfig.channels.size(); i++) {
            NewsChannel tab = NewsChannelConfig.channels.get(i);
            // The second argument selects tab 1 while it is added. No listener is attached yet, so
            // this selection fires no callback.
            binding.tabLayout.addTab(createTab(tab.title), i == 1);
        }

        binding.tabLayout.scrollTo(0, 0);
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), 1);
        pagerAdapter.setShowHeader(showHeader);
        pagerAdapter.setShowTopBlock(showTopBlock);
        pagerAdapter.setSourceTag(sourceTag);
        pagerAdapter.setActivity(getActivity());

        binding.viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setChannels(NewsChannelConfig.channels);

        System.currentTimeMillis();
        AppPrefs.getInstance().getRTime();
        AppPrefs.getInstance().getCpuCoolFoundTime();
        AppPrefs.getInstance().getTTime();
        AppPrefs.getInstance().isFlagSet();

        binding.tipView.setVisibility(View.GONE);
        // This page listener moves the tab highlight on swipes, and the tab listener below moves
        // the pager on taps. Together they keep both in step.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // Keeps one page on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(1);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HotNewsFragment.this.currentTab = tab.getPosition();
                int pos = tab.getPosition();

                // Position 1 is also the page handleBackPress checks for a NovelAllFragment.
                if (pos == 1) {
                    StatsReporter.getInstance(getActivity()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                getBinding(HotNewsFragment.this).viewPager.setCurrentItem(pos);
                styleTab(HotNewsFragment.this, tab, ContextCompat.getColor(getContext(), R.color.color_FF3187E4));

                // Assumes tab positions line up with NewsChannelConfig.channels, which holds while
                // the list is not changed after setupTabs.
                NewsChannel channel = NewsChannelConfig.channels.get(pos);
                StatsReporter.getInstance(BoostApplication.getInstance())
                        .storeValue(StringDecoder.decode(""),
                                channel.channelId + StringDecoder.decode("") + channel.title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(HotNewsFragment.this, tab, ContextCompat.getColor(getContext(), R.color.color_FF818696));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selecting tab 0 now fires the listener, which colours it, unselects tab 1 and moves the
        // pager to page 0. The channel list must not be empty, or getTabAt(0) returns null.
        binding.tabLayout.getTabAt(0).select();
    }

    /**
     * Every tab gets the layout_news_tab custom view. setTabTextColor and showTabRedDot look up
     * its tv_tab_title and view_red_dot.
     */
    private TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setCustomView(R.layout.layout_news_tab);

        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
        tvTitle.setText(title);

        return tab;
    }

    /**
     * Fills the entry card from resource ids. A click on its button is passed to onEntryClicked
     * with the target activity class.
     */
    private void bindEntry(@StringRes int titleRes,
                           @StringRes int descRes,
                           @StringRes int buttonRes,
                           @DrawableRes int iconRes,
                           Class<?> targetActivity) {

        binding.tvEntryTitle.setText(titleRes);
        binding.tvEntryDesc.setText(descRes);
        binding.tvEntryButton.setText(buttonRes);
        binding.ivEntryIcon.setImageDrawable(getResources().getDrawable(iconRes));

        binding.tvEntryButton.setOnClickListener(v -> onEntryClicked(targetActivity, v));
    }

    /**
     * Runs in onCreate so the flags are set before initViews reads them. A key missing from the
     * arguments leaves a string field null rather than empty.
     */
    private void readArguments() {
        if (getArguments() != null) {
            showStatusBar = getArguments().getBoolean(keyShowStatusBar);
            showHeader = getArguments().getBoolean(keyShowHeader);
            showTopBlock = getArguments().getBoolean(keyShowTopBlock);
            showSubtitle = getArguments().getBoolean(keyShowSubtitle);
            subtitleText = getArguments().getString(keySubtitleText);
            titleText = getArguments().getString(keyTitleText);
            sourceTag = getArguments().getString(keySourceTag);

            initEmpty();
        }
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced directly.
     */
    private boolean isHostActivity() {
        String currentClass = getActivity().getClass().getSimpleName();
        return hostClassName.equals(currentClass);
    }

    /**
     * Logs the button label, releases an ad, starts the target activity and then finishes the
     * host, so pressing back does not return here.
     */
    private void onEntryClicked(Class<?> activity, View v) {
        String buttonText = (String) binding.tvEntryButton.getText();
        Analytics.getInstance().logEvent(StringDecoder.decode(""), StringDecoder.decode(""), buttonText, entryEventTag);

        AdManager.getInstance().destroyAd(StringDecoder.decode(""));
        launchActivity(activity);

        getActivity().finish();
    }

    /**
     * Delivered on the main thread because it changes views, and only while the fragment is
     * registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(StoryRedDotEvent event) {
        if (!tabsLoaded) {
            showTabRedDot();
            tabsLoaded = true;
        }
    }

    private void launchActivity(Class<?> activity) {
        startActivity(new Intent(getContext(), activity));
    }

    /**
     * Formats the hour of day and the minute (9:05 passes 9 and 5) and schedules itself again
     * after 1000 ms through tvTime's handler. The chain keeps running until onDestroyView removes
     * the latest runnable.
     */
    public void updateTime() {
        Calendar cal = Calendar.getInstance();
        String time = String.format(StringDecoder.decode(""), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        binding.tvTime.setText(time);
        // Refresh the clock every second
        timeTicker = () -> {
            updateTime();
        };
        binding.tvTime.postDelayed(timeTicker, 1000);
    }

    /**
     * Formats the date and the weekday with the platform's locale-aware DateUtils. It runs once
     * from initViews and is not refreshed by the clock ticker.
     */
    public void updateDate() {
        long now = System.currentTimeMillis();

        String datePart = DateUtils.formatDateTime(getContext(), now,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        String weekPart = DateUtils.formatDateTime(getContext(), now, DateUtils.FORMAT_SHOW_WEEKDAY);

        binding.tvDate.setText(datePart);
        binding.tvWeekday.setText(weekPart);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setupTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_hot_news, container, false);
        binding = FragmentHotNewsBinding.bind(layout);
        return layout;
    }

    /**
     * Reports the static counters, resets them for the next instance, destroys three ad slots and
     * stops the clock, all before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), clickCount + "");
            obj.put(StringDecoder.decode(""), exposureCount + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsReporter.getInstance(BoostApplication.getInstance())
                .postJson(StringDecoder.decode(""), obj);

        clickCount = 0;
        exposureCount = 0;

        AdManager.getInstance().destroyAd(StringDecoder.decode(""));
        AdManager.getInstance().destroyAd(StringDecoder.decode(""));
        AdManager.getInstance().destroyAd(StringDecoder.decode(""));

        // Without removing this runnable the clock would keep posting itself and writing to a view
        // that has been destroyed.
        binding.tvTime.removeCallbacks(timeTicker);
        super.onDestroyView();
    }

    /**
     * Hides an open exit label so it is not still showing when the user comes back.
     */
    @Override
    public void onPause() {
        if (showHeader && binding.tvExit.getVisibility() == View.VISIBLE) {
            binding.tvExit.setVisibility(View.GONE);
        }

        super.onPause();

        if (isHostActivity()) {
            try {
                // Integer division gives whole seconds, so 125400 ms is reported as 125.
                long duration = (System.currentTimeMillis() - startTime) / 1000L;
                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(""), duration);
                StatsReporter.getInstance(getActivity().getApplicationContext())
                        .postJson(StringDecoder.decode(""), json);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onStart() {
        // Registration is paired with unregister in onStop, so events reach the fragment only
        // while it is started.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both sections start GONE, and the flags below turn on only the parts that were requested.
     */
    @Override
    public void initViews() {
        super.initViews();

        binding.topBlockLayout.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);

        // Status bar
        if (showStatusBar) {
            binding.statusBarView.setVisibility(View.VISIBLE);
            // The strip takes the system status bar's height so the content below starts just
            // under it.
            binding.statusBarView.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            binding.statusBarView.setBackgroundColor(BitmapUtils.darken(ContextCompat.getColor(getContext(), R.color.color_FF0D1230)));
        } else {
            binding.statusBarView.setVisibility(View.GONE);
        }

        // Top block with tabs and titles
        if (showTopBlock) {
            binding.topBlockLayout.setVisibility(View.VISIBLE);
            // The feature flag controls the tabs, the pager and the content card together, so the
            // feed either appears whole or not at all.
            boolean hasData = PolicyStore.isFeatureEnabled();
            binding.tabLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            binding.viewPager.setVisibility(hasData ? View.VISIBLE : View.GONE);

            int screenWidth = ScreenUtils.getScreenWidth(BoostApplication.getInstance());
            if (hasData) {
                ViewGroup.LayoutParams adParams = binding.contentCard.getLayoutParams();
                adParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The card gets the same 85% screen width as the feed ad in loadFeedAd.
                adParams.width = (int) (screenWidth * 0.85);
                binding.contentCard.setLayoutParams(adParams);
                binding.contentCard.setVisibility(View.VISIBLE);
            } else {
                binding.contentCard.setVisibility(View.GONE);
            }

            // One particular sourceTag takes its title from an HTML string resource, and every
            // other tag uses the titleText argument.
            if (StringDecoder.decode("").equals(sourceTag)) {
                binding.tvTitle.setText(Html.fromHtml(getString(R.string.cpu_cooler_second_title)));
            } else {
                binding.tvTitle.setText(titleText);
            }

            if (!showSubtitle) {
                binding.tvSubtitle.setVisibility(View.GONE);
            } else {
                binding.tvSubtitle.setVisibility(View.VISIBLE);
                binding.tvSubtitle.setText(subtitleText);
            }
        } else {
            binding.topBlockLayout.setVisibility(View.GONE);
        }

        // Header with date and time
        if (showHeader) {
            // Records when the header was shown through NewsHeaderRecorder.
            NewsHeaderRecorder.getInstance(BoostApplication.getInstance()).saveShowTime(System.currentTimeMillis());

            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.tvTime.setTypeface(TypefaceProvider.getTypeface(1));
            binding.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvWeekday.setTypeface(TypefaceProvider.getTypeface(1));
            binding.tvDate.setTypeface(TypefaceProvider.getTypeface(1));
            binding.statusBarView.setBackgroundResource(R.drawable.status_bar_background);

            // moreButton is hidden when auto-start is enabled, and it is the only way to reveal
            // the exit label.
            binding.moreButton.setVisibility(PolicyStore.isAutoStartEnabled() ? View.GONE : View.VISIBLE);
            binding.moreButton.setOnClickListener(this::toggleVisibility);
            binding.tvExit.setOnClickListener(this::showExitDialog);

            updateDate();
            updateTime();
        }
    }

    /**
     * The visit timer starts only for the host activity. The feed ad is requested each time the
     * fragment becomes visible while the top block is on.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();

        if (isHostActivity()) {
            startTime = System.currentTimeMillis();
        }

        if (showTopBlock) {
            loadFeedAd();
        }
    }

    /**
     * Returns true when the novel page on tab 1 handled the back press itself, and false when the
     * caller should handle it. It needs pagerAdapter, so it must not be called before setupTabs.
     */
    public boolean handleBackPress() {
        if (currentTab == 1 && pagerAdapter.getItem(1) instanceof NovelAllFragment
                && ((NovelAllFragment) pagerAdapter.getItem(1)).canGoBack()) {
            ((NovelAllFragment) pagerAdapter.getItem(1)).goBack();
            return true;
        }
        return false;
    }
}
