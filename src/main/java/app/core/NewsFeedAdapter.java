/*
 * Backs a RecyclerView feed that mixes news entries and native ad slots in one list of
 * IBasicCPUData. getItemViewType compares each entry's type string to choose the news or the ad
 * layout. News rows are rendered by a NewsNativeCpuView built on each bind. An ad row fetches a
 * ready native ad from the ad factory the first time it is bound, or asks the fragment to load one
 * and shows a loading animation until an ad is present. Bound ads are drawn either as
 * self-rendered views filled from their info or as express views rendered by the SDK. addItems
 * appends or replaces pages and sends the matching change notification.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.request.target.Target;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to pick
     * the row layout.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_AD = 1;

    private static final int TIMEOUT_MS = 5 * 60 * 1000;

    private static final String TAG = StringDecoder.decode("");

    private String scene;
    /**
     * Single backing list for news and ad rows. Entries whose type string marks them as ads must
     * be AdFeedItem instances, because onBindViewHolder casts them to that class.
     */
    private List<IBasicCPUData> items = new ArrayList<>();

    private Activity activity;

    private NewsListFragment fragment;

    private ViewQuery viewQuery;

    /**
     * Written by setRiskMode from the limits of the placement policies it looks up.
     */
    private int normalLimit = 0;
    private int riskLimit = 0;

    /**
     * One-shot flags, so reportImpression stores each depth marker at most once per adapter
     * instance.
     */
    private boolean impressionReported5 = false;
    private boolean impressionReported10 = false;

    private boolean riskMode = false;

    private OnLoadedListener listener;

    /**
     * Static, so the values are shared by every adapter instance rather than held per feed.
     */
    public static String primarySlotId = StringDecoder.decode("");
    public static String secondarySlotId = StringDecoder.decode("");

    /**
     * The ViewQuery is created once here and passed to every news row view bound later.
     */
    public NewsFeedAdapter(Activity activity, NewsListFragment fragment, String scene) {
        this.fragment = fragment;
        this.activity = activity;
        viewQuery = new ViewQuery(activity);
        this.scene = scene;
    }

    /**
     * Passed to AdFeedItem.bindAd as the load callback. It redraws the whole list rather than the
     * single position of the ad.
     */
    private void notifyAdLoaded() {
        notifyDataSetChanged();
    }

    /**
     * Same full redraw as notifyAdLoaded, used as the callback for the older native ad type.
     */
    private void notifyExpressAdLoaded() {
        notifyDataSetChanged();
    }

    /**
     * Stores a depth marker the first time a bound news position passes 5, and another the first
     * time one passes 10. For example, binding position 6 sets the first flag and a later bind at
     * 11 sets the second. Positions 5 and 10 themselves do not count because the checks are
     * strict. Both markers can fire in one call, for example when 11 is the first position seen
     * above 5.
     */
    private void reportImpression(int position) {
        if (position > 5 && !impressionReported5) {
            impressionReported5 = true;
            StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""),StringDecoder.decode(""));    } if (position > 10 && !impressionReported10) {
            StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""),StringDecoder.decode(""));            impressionReported10 = true;
        }
    }


    /**
     * Maps the ad's interaction type to a localized button label. Any other type gives null, and
     * callers then hide the button.
     */
    public String getCtaText(FunNativeAd.InteractionType interactionType) {
        if (interactionType == FunNativeAd.InteractionType.TYPE_BROWSE) {
            return activity.getString(R.string.cta_browse);
        } else if (interactionType == FunNativeAd.InteractionType.TYPE_DIAL) {
            return activity.getString(R.string.cta_dial);
        } else if (interactionType == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            return activity.getString(R.string.cta_download);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Exact string match on the entry's type. Anything else, including a null type, renders as
        // news, so only these two codes ever reach onCreateViewHolder.
        String type = items.get(position).getType();
        return StringDecoder.decode("").equals(type) ? TYPE_AD : TYPE_NEWS;
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it are not announced to
     * the RecyclerView by this adapter.
     */
    public List<IBasicCPUData> getItemList() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof NewsViewHolder) {
            NewsViewHolder holder = (NewsViewHolder) viewHolder;
            final IBasicCPUData newsItem = items.get(position);
            // Holders are recycled, so the old row content is cleared and a fresh
            // NewsNativeCpuView is built on every bind.
            holder.newsItemView.removeAllViews();
            NewsNativeCpuView newsNativeCpuView = new NewsNativeCpuView(activity);
            if(newsNativeCpuView.getParent() != null) {
                ((ViewGroup) newsNativeCpuView.getParent()).removeView(newsNativeCpuView);
            }
            newsNativeCpuView.setData(newsItem,viewQuery);
            holder.newsItemView.addView(newsNativeCpuView);
            // The bind-time position is stored as the tag, and NewsViewHolder.onClick reads it
            // back to find the entry.
            holder.newsItemView.setTag(position);
            // Depth markers are recorded only while the fragment's position field is 0.
            if(fragment.position == 0) {
                reportImpression(position);
            }
            // The impression is passed to the data object on every bind, including rebinds of the
            // same row.
            newsItem.onImpression(holder.newsItemView);
        } else if (viewHolder instanceof AdViewHolder) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            final AdFeedItem adItem = (AdFeedItem) items.get(position);
            NativeAdHolder adHolder = adItem.getAdHolder();
            // With no ad attached yet, the newer native ad type is tried first and then the older
            // one. Only when neither is ready is the fragment asked to load, with a key that ends
            // in the current time in milliseconds.
            if (adHolder == null) {
                FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(activity, StringDecoder.decode(""));
                if (nativeAd2 != null) {
                    adHolder = new NativeAdHolder(nativeAd2);
                    // bindAd receives the position, the holder, a callback that redraws the list,
                    // and the fragment.
                    adItem.bindAd(position, adHolder, () -> notifyAdLoaded(), fragment);
                } else {
                    FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(activity, StringDecoder.decode(""));
                    if (nativeAd != null) {
                        adHolder = new NativeAdHolder(nativeAd);
                        adItem.bindAd(position, adHolder, () -> notifyExpressAdLoaded(), fragment);
                    } else {
                        fragment.loadAd(StringDecoder.decode("") + System.currentTimeMillis());
                    }
                }
            }
            // With an ad present, the loading layout is hidden and its animation cancelled, so a
            // recycled holder does not keep showing it. The express container is hidden here and
            // shown again only on the express path.
            if (adHolder != null) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.expressContainer.setVisibility(View.GONE);
                holder.loadingLayout.setVisibility(View.GONE);
                holder.loadingAnimation.setVisibility(View.GONE);
                holder.loadingAnimation.cancelAnimation();
                FunNativeAd2 nativeAd2 = adHolder.getNativeAd2();
                // Newer ad type: the container is emptied first, then filled either by
                // self-rendering when native info exists or by SDK express rendering.
                if (nativeAd2 != null) {
                    holder.adContainer.removeAllViews();
                    // Non-null info means self-render. If info is null and the type is not
                    // EXPRESS, the ad container is left visible but empty.
                    FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
                    if (nativeInfo != null) {
                        holder.interactionView.setVisibility(View.VISIBLE);
                        // Each text and icon field is hidden when empty, so a recycled holder
                        // shows no stale content from an earlier ad.
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            holder.descView.setVisibility(View.GONE);
                        } else {
                            holder.descView.setText(nativeInfo.getDescription());
                            holder.descView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(nativeInfo.getTitle())) {
                            holder.titleView.setVisibility(View.GONE);
                        } else {
                            holder.titleView.setText(nativeInfo.getTitle());
                            holder.titleView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            holder.iconView.setVisibility(View.GONE);
                        } else {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.forActivity(activity)
                                    .loadUrl(nativeInfo.getIconUrl())
                                    .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                    .into(holder.iconView);
                        }
                        // A null label means an unsupported interaction type, so the button stays
                        // hidden.
                        String ctaText = getCtaText(nativeInfo.getInteractionType());
                        if (ctaText == null) {
                            holder.interactionView.setVisibility(View.GONE);
                        } else {
                            holder.interactionView.setText(ctaText);
                        }
                        // A video takes precedence over images, and only one of the two containers
                        // is visible at a time.
                        View videoView = nativeInfo.getVideoView();
                        if (videoView == null) {
                            holder.videoContainer.setVisibility(View.GONE);
                            holder.imagesContainer.setVisibility(View.VISIBLE);
                            List<String> imageUrls = nativeInfo.getImageUrls();
                            if (imageUrls != null) {
                                // One ImageView per URL, each stretched to fill the container with
                                // FIT_XY, and loaded asynchronously.
                                holder.imagesContainer.removeAllViews();
                                for (String url : imageUrls) {
                                    ImageView imageView = new ImageView(activity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    holder.imagesContainer.addView(imageView,
                                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT));

                                    ImageLoader.forActivity(activity)
                                            .loadUrl(url)
                                            .into(imageView);
                                }
                            }
                        } else {
                            // A view can belong to only one parent, so the video view's current
                            // parent is emptied before the view is added here.
                            ViewParent videoViewParent = videoView.getParent();
                            if (videoViewParent != null) {
                                ((ViewGroup) videoViewParent).removeAllViews();
                            }
                            holder.imagesContainer.setVisibility(View.GONE);
                            holder.videoContainer.setVisibility(View.VISIBLE);
                            holder.videoContainer.removeAllViews();
                            holder.videoContainer.addView(videoView,
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        // The ad logo is chosen by which channel field is set, checked in a fixed
                        // order: csj, then ks, then baidu. Bundled drawables are used for the
                        // first two.
                        ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                        if (channelNativeAds.csjNative != null) {
                            if (holder.adLogoView != null) {
                                holder.adLogoView.setVisibility(View.VISIBLE);
                                ImageLoader.forContext(activity.getApplicationContext())
                                        .loadResource(R.drawable.csj_ad_logo)
                                        .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                        .into(holder.adLogoView);
                            }
                        } else if (channelNativeAds.ksNative != null) {
                            if (holder.adLogoView != null) {
                                holder.adLogoView.setVisibility(View.VISIBLE);
                                ImageLoader.forContext(activity.getApplicationContext())
                                        .loadResource(R.drawable.ks_ad_logo)
                                        .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                        .into(holder.adLogoView);
                            }
                        } else if (channelNativeAds.baiduNative != null) {
                            if (holder.adLogoView != null) {
                                holder.adLogoView.setVisibility(View.VISIBLE);
                                // The Baidu logo is loaded from the ad's own URL, with the bundled
                                // drawable as placeholder while it loads.
                                String adLogoUrl = ((IBasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                                ImageLoader.forContext(activity.getApplicationContext())
                                        .loadUrl(adLogoUrl)
                                        .apply(new ImageOptions().placeholder(R.drawable.baidu_ad_logo).overrideSize(Target.SIZE_ORIGINAL))
                                        .into(holder.adLogoView);
                            }
                        } else {
                            holder.adLogoView.setVisibility(View.GONE);
                        }
                        if (channelNativeAds.gdtNative != null) {
                            int childCount = holder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = holder.adContainer.getChildAt(i);
                                if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                    child.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            int childCount = holder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = holder.adContainer.getChildAt(i);
                                if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                    child.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // The show callback gets the holder's clickable and CTA view lists. The
                        // inflated FunNativeView is attached to it before show is called.
                        SelfRenderShowCallback showCallback = new SelfRenderShowCallback(nativeAd2, holder.clickableViews, holder.interactionViews);
                        // expressAdView is detached by emptying its current parent, then wrapped
                        // by FunNativeView.inflate, and the result is added to adContainer.
                        ViewGroup holderView = (ViewGroup) holder.expressAdView.getParent();
                        if (holderView != null) holderView.removeAllViews();
                        FunNativeView funNativeView = FunNativeView.inflate(activity, holder.expressAdView);
                        holder.adContainer.addView(funNativeView);

                        showCallback.setFunNativeView(funNativeView);
                        // ChannelShowListener wraps a default interaction listener and is tagged
                        // with the scene plus a fixed suffix.
                        nativeAd2.show(activity, showCallback, StringDecoder.decode(""),
                                new ChannelShowListener(activity, nativeInfo.getChannelNativeAds(), scene + StringDecoder.decode(""),
                                        new FunSimpleAdInteractionListener()));

                    } else if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                        // Express path: the SDK renders into expressContainer, which is cleared
                        // first, while the self-render adContainer is hidden.
                        holder.expressContainer.removeAllViews();
                        holder.adContainer.setVisibility(View.GONE);
                        holder.expressContainer.setVisibility(View.VISIBLE);
                        nativeAd2.show(activity,
                                                                                                        new AdRenderView.ExpressShowCallback(nativeAd2,
                                                                                                                holder.expressContainer),
                                StringDecoder.decode(""),
                                new FunSimpleAdInteractionListener() {
                                    @Override
                                    public void onAdShow(String slotId, String ruleName, String fromCache) {
                                        super.onAdShow(slotId, ruleName, fromCache);
                                        // The show is reported under a name built from the scene,
                                        // after the default handling runs.
                                        AdEventReporter.reportShow(StringDecoder.decode(""), scene + StringDecoder.decode(""),
                                                StringDecoder.decode(""),false,0);
                                    }

                                    @Override
                                    public void onAdError(String slotId) {
                                        super.onAdError(slotId);
                                        // Errors are reported with the same scene-based name.
                                        AdEventReporter.reportError(StringDecoder.decode(""), StringDecoder.decode(""),
                                                scene + StringDecoder.decode(""),StringDecoder.decode(""),false,0);
                                    }
                                });
                    }
                } else {
                    // Older FunNativeAd path. Views are filled the same way as in self-render, but
                    // the SDK binds straight to expressAdView with the click lists, without a
                    // FunNativeView wrapper.
                    FunNativeAd nativeAd = adHolder.getNativeAd();
                    holder.loadingLayout.setVisibility(View.GONE);
                    holder.loadingAnimation.cancelAnimation();
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.adContainer.setVisibility(View.VISIBLE);
                    holder.interactionView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(nativeAd.getDescription())) {
                        holder.descView.setVisibility(View.GONE);
                    } else {
                        holder.descView.setText(nativeAd.getDescription());
                        holder.descView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(nativeAd.getTitle())) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setText(nativeAd.getTitle());
                        holder.titleView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
                        holder.iconView.setVisibility(View.GONE);
                    } else {
                        holder.iconView.setVisibility(View.VISIBLE);
                        ImageLoader.forActivity(activity)
                                .loadUrl(nativeAd.getIconUrl())
                                .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                .into(holder.iconView);
                    }
                    String ctaText = getCtaText(nativeAd.getInteractionType());
                    if (ctaText == null) {
                        holder.interactionView.setVisibility(View.GONE);
                    } else {
                        holder.interactionView.setText(ctaText);
                    }
                    View videoView = nativeAd.getVideoView();
                    if (videoView == null) {
                        holder.videoContainer.setVisibility(View.GONE);
                        holder.imagesContainer.setVisibility(View.VISIBLE);
                        List<String> imageUrls = nativeAd.getImageUrls();
                        if (imageUrls != null) {
                            holder.imagesContainer.removeAllViews();
                            for (String url : imageUrls) {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                holder.imagesContainer.addView(imageView,
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));

                                ImageLoader.forActivity(activity)
                                        .loadUrl(url)
                                        .into(imageView);
                            }
                        }
                    } else {
                        ViewParent videoViewParent = videoView.getParent();
                        if (videoViewParent != null) {
                            ((ViewGroup) videoViewParent).removeAllViews();
                        }
                        holder.imagesContainer.setVisibility(View.GONE);
                        holder.videoContainer.setVisibility(View.VISIBLE);
                        holder.videoContainer.removeAllViews();
                        holder.videoContainer.addView(videoView,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();
                    if (channelNativeAds.csjNative != null) {
                        if (holder.adLogoView != null) {
                            holder.adLogoView.setVisibility(View.VISIBLE);
                            ImageLoader.forContext(activity.getApplicationContext())
                                    .loadResource(R.drawable.csj_ad_logo)
                                    .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                    .into(holder.adLogoView);
                        }
                    } else if (channelNativeAds.ksNative != null) {
                        if (holder.adLogoView != null) {
                            holder.adLogoView.setVisibility(View.VISIBLE);
                            ImageLoader.forContext(activity.getApplicationContext())
                                    .loadResource(R.drawable.ks_ad_logo)
                                    .apply(new ImageOptions().overrideSize(Target.SIZE_ORIGINAL))
                                    .into(holder.adLogoView);
                        }
                    } else if (channelNativeAds.baiduNative != null) {
                        if (holder.adLogoView != null) {
                            holder.adLogoView.setVisibility(View.VISIBLE);
                            String adLogoUrl = ((IBasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                            ImageLoader.forContext(activity.getApplicationContext())
                                    .loadUrl(adLogoUrl)
                                    .apply(new ImageOptions().placeholder(R.drawable.baidu_ad_logo).overrideSize(Target.SIZE_ORIGINAL))
                                    .into(holder.adLogoView);
                        }
                    } else {
                        holder.adLogoView.setVisibility(View.GONE);
                    }
                    // Other children of adContainer, excluding FunNativeView and express_ad_view,
                    // are made VISIBLE for gdt ads. For every other channel they become INVISIBLE,
                    // which keeps their layout space.
                    if (channelNativeAds.gdtNative != null) {
                        int childCount = holder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = holder.adContainer.getChildAt(i);
                            if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        int childCount = holder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = holder.adContainer.getChildAt(i);
                            if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                child.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // show gets the holder's clickable and CTA lists, so taps on those regions go
                    // to the SDK.
                    nativeAd.show(activity, holder.expressAdView, holder.clickableViews, holder.interactionViews,
                            new ChannelShowListener(activity, channelNativeAds, scene + StringDecoder.decode(""),
                                    new FunSimpleAdInteractionListener()));
                }
            } else {
                // No ad yet: INVISIBLE keeps the row's size while the loading animation plays,
                // until a later bind finds an ad.
                holder.adContainer.setVisibility(View.INVISIBLE);
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.loadingAnimation.setVisibility(View.VISIBLE);
                holder.loadingAnimation.playAnimation();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two type codes from getItemViewType reach here. Any other value would return
        // null.
        switch (viewType) {
            case TYPE_NEWS:
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_item, parent, false));
            case TYPE_AD:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_self_render_ad_view, parent, false));
            default:
                break;
        }
        return null;
    }

    /**
     * The clear flag only takes effect when haveMore is false. For example, (page, true, true)
     * still appends.
     */
    public void addItems(List<IBasicCPUData> items, boolean haveMore, boolean clear) {
        if (!haveMore && clear) {
            this.items.clear();
        }
        // A non-empty list gets a range insert at its end. With 10 existing and 5 added, the size
        // becomes 15 and notifyItemRangeInserted(10, 5) is sent. A list that was empty, including
        // one just cleared, gets a full refresh.
        if (this.items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * normalLimit comes from a policy whose risk level is looked up by a key chosen from the mode.
     * riskLimit always comes from the SIX_RISK policy.
     */
    public void setRiskMode(boolean riskMode) {
        this.riskMode = riskMode;
        this.normalLimit = PlacementConfigs.getPolicy(AdPlacements.riskLevels.get(riskMode ? StringDecoder.decode("") : StringDecoder.decode(""))).limit;
        this.riskLimit = PlacementConfigs.getPolicy(AdPlacements.RiskLevel.SIX_RISK).limit;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the ad row's sub-views once per holder, so binds do not repeat findViewById.
     */
    public class AdViewHolder extends BaseViewHolder {

        public NativeAdContainer adContainer;

        public NativeAdContainer expressContainer;

        public TextView titleView;

        public TextView descView;

        public ImageView adLogoView;

        public FrameLayout videoContainer;

        public LinearLayout imagesContainer;

        public ImageView iconView;

        public TextView interactionView;

        public ConstraintLayout expressAdView;

        public RelativeLayout loadingLayout;

        public LottieAnimationView loadingAnimation;

        /**
         * Every region whose taps are handed to the ad SDK at show time. interactionViews holds
         * only the CTA button.
         */
        public List<View> clickableViews = new ArrayList<>();

        public List<View> interactionViews = new ArrayList<>();

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            // The title id is resolved from a library's R class rather than the app's.
            titleView = itemView.findViewById(com.kwad.sdk.R.id.title);
            descView = itemView.findViewById(R.id.desc);
            iconView = itemView.findViewById(R.id.icon);
            imagesContainer = itemView.findViewById(R.id.images);
            adLogoView = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            interactionView = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);
            loadingLayout = itemView.findViewById(R.id.rl_load);
            loadingAnimation = itemView.findViewById(R.id.load_animation);
            adContainer = itemView.findViewById(R.id.ad_container);
            expressContainer = itemView.findViewById(R.id.ad_express);
            clickableViews.add(expressAdView);
            clickableViews.add(interactionView);
            clickableViews.add(videoContainer);
            clickableViews.add(imagesContainer);
            clickableViews.add(iconView);
            clickableViews.add(descView);
            clickableViews.add(titleView);
            clickableViews.add(adContainer);
            interactionViews.add(interactionView);
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout newsItemView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            newsItemView = itemView.findViewById(R.id.news_item_view);
            newsItemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Finds the entry by the position stored as the tag in onBindViewHolder, and lets the
            // data object handle the click.
            int position = (int) v.getTag();
            IBasicCPUData data = items.get(position);
            data.handleClick(v);


        }

    }

    public interface OnLoadedListener {
        void onLoaded();
    }
}
