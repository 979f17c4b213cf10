/*
 * Binds one content item (IBasicCPUData) into the news_item_layout views, choosing between a
 * single big image and a row of three images. setData copies the item's type, title, image URLs,
 * source name and time or play-count text into public fields, then calls bind. bind pushes those
 * fields into the views through bindImage, and subclasses override bind to arrange the same fields
 * differently. Text goes through the ViewQuery text path and images through ImageLoader or
 * ViewQuery. handleItemClick forwards a tap to the stored item.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import app.core.BitmapCallback;
import app.core.CenterCropTransform;
import app.core.ImageLoader;
import app.core.ImageOptions;
import app.core.LoadStatus;
import app.core.RoundedCornersTransform;
import app.core.StringCipher;
import app.core.ViewQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUView extends RelativeLayout {

    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    /**
     * Approximations used by formatRelativeTime: a month is counted as 30 days and a year as 365
     * days.
     */
    private static final long SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY;
    private static final long SECONDS_PER_YEAR = 365 * SECONDS_PER_DAY;

    public Context context;

    public TextView topTextView;

    public ImageView leftImage;

    public ImageView midImage;

    public ImageView rightImage;

    public TextView bottomFirstText;

    public TextView bottomSecondText;

    public ImageView videoPlay;

    public ImageView bigImage;

    public ImageView videoPlayOld;

    public ImageView extraImage;

    public LinearLayout threeImageLayout;

    public RelativeLayout bottomLayout;

    public View rootView;

    public String mainImageUrl;

    public String secondImageUrl;

    public String thirdImageUrl;

    public String sourceName;

    public String title;

    public String type;

    public String timeDesc;

    public RelativeLayout newLayout;

    public TextView topTextNew;

    public TextView bottomFirstTextNew;

    public TextView bottomSecondTextNew;

    public ConstraintLayout bigImageLayout;

    public ImageView bigPicImage;

    public View divider;

    public TextView videoCountText;

    public int duration;

    public CardView videoCountCard;

    public IBasicCPUData basicData;

    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * After a decrypted prefix, counts below 10000 are shown whole and negatives as 0. Larger
     * counts are shown in units of 10000 with one digit for the thousands. For example, 12345
     * gives 1, the separator, 2 and the unit suffix, while 10000 has no remainder and gives just 1
     * and the suffix.
     */
    private String formatCount(int playCount) {
        StringBuilder result = new StringBuilder(StringCipher.decrypt(""));
        if (playCount < 0) {
            result.append(0);
        } else if (playCount < 10000) {
            result.append(playCount);
        } else {
            result.append(playCount / 10000);
            if (playCount % 10000 > 0) {
                result.append(StringCipher.decrypt(""));
                result.append((playCount % 10000) / 1000);
            }
            result.append(StringCipher.decrypt(""));
        }

        return result.toString();
    }

    /**
     * Turns a parsed timestamp into elapsed-time text by picking the first bucket the span fits.
     * For example, 7200 s is not under an hour but is under a day, so it gives 7200/3600 = 2 plus
     * that bucket's suffix; a span of 400 days passes the year bound and gives 1.
     */
    private String formatRelativeTime(String timeStr) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    StringCipher.decrypt(""), Locale.US);
            Date date = formatter.parse(timeStr);
            if (null == date) {
                return timeStr;
            }

            long now = System.currentTimeMillis();
            long created = date.getTime();
            // A timestamp in the future, a null parse result and any thrown failure all fall back
            // to the original string.
            if (now < created) {
                return timeStr;
            }

            long span = (now - created) / 1000; // seconds

            if (span < SECONDS_PER_MINUTE) { // 小于1分钟
                return StringCipher.decrypt("");
            }

            if (span < SECONDS_PER_HOUR) { // 小于1小时
                return ((int) (span / SECONDS_PER_MINUTE)) + StringCipher.decrypt("");
            }

            if (span < SECONDS_PER_DAY) { // 小于 1天
                return ((int) (span / SECONDS_PER_HOUR)) + StringCipher.decrypt("");
            }

            if (span < SECONDS_PER_MONTH) { // 小于1月
                return ((int) (span / SECONDS_PER_DAY)) + StringCipher.decrypt("");
            }

            if (span < SECONDS_PER_YEAR) { // 小于一年
                return ((int) (span / SECONDS_PER_MONTH)) + StringCipher.decrypt("");
            }

            return ((int) (span / SECONDS_PER_YEAR)) + StringCipher.decrypt("");
        } catch (Throwable ignore) {
            return timeStr;
        }
    }

    /**
     * The inflated layout is attached to this view, and every child is looked up once here into
     * the public fields that bind and subclasses use.
     */
    private void initViews(Context context, AttributeSet attrs) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCipher.decrypt(""));
        rootView = inflater.inflate(R.layout.news_item_layout, this, true);

        topTextView = (TextView) rootView.findViewById(R.id.top_text_view);
        leftImage = (ImageView) rootView.findViewById(R.id.image_left);
        midImage = (ImageView) rootView.findViewById(R.id.image_mid);
        rightImage = (ImageView) rootView.findViewById(R.id.image_right);
        videoPlay = (ImageView) rootView.findViewById(R.id.video_play);
        bottomFirstText = (TextView) rootView.findViewById(R.id.bottom_first_text);
        bottomSecondText = (TextView) rootView.findViewById(R.id.bottom_second_text);
        threeImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_three_image);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
        bigImage = (ImageView) rootView.findViewById(R.id.image_big);
        videoPlayOld = (ImageView) rootView.findViewById(R.id.video_play_old);
        divider = rootView.findViewById(R.id.v_line);
        newLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new);
        bigImageLayout = (ConstraintLayout) rootView.findViewById(R.id.rl_big_image);
        bottomFirstTextNew = (TextView) rootView.findViewById(R.id.bottom_first_text_new);
        bottomSecondTextNew = (TextView) rootView.findViewById(R.id.bottom_second_text_new);
        bigPicImage = (ImageView) rootView.findViewById(R.id.image_big_pic);
        topTextNew = (TextView) rootView.findViewById(R.id.top_text_view_new);
        videoCountText = (TextView) rootView.findViewById(R.id.tx_video_count);
        videoCountCard = (CardView) rootView.findViewById(R.id.cv_count);
    }

    /**
     * Prefers the small-image list when it has at least three entries, filling all three URLs.
     * Otherwise it takes the first large image, or the thumbnail when there is none, and clears
     * the second and third URLs, which makes bind choose the single big-image layout.
     */
    private void pickImageUrls(IBasicCPUData basicData) {
        List<String> urls = basicData.getImageUrls();
        List<String> smallUrls = basicData.getSmallImageUrls();

        if (null != smallUrls && smallUrls.size() > 2) {
            mainImageUrl = smallUrls.get(0);
            secondImageUrl = smallUrls.get(1);
            thirdImageUrl = smallUrls.get(2);
        } else if (null != urls && urls.size() > 0) {
            mainImageUrl = urls.get(0);
            thirdImageUrl = secondImageUrl = "";
        } else {
            mainImageUrl = basicData.getThumbUrl();
            thirdImageUrl = secondImageUrl = "";
        }

    }


    /**
     * Used for text as well as images. An empty value puts the placeholder into an ImageView and
     * hides any other view. Otherwise the view is shown: flag 1 sets the value as text through
     * ViewQuery, and flag 2 loads it as an image, with ImageLoader (center-crop plus rounded
     * corners) for ImageViews and the ViewQuery image call for anything else. Other flags only
     * make the view visible.
     */
    public void bindImage(View imageView, ViewQuery glideRequests, String url, int flag) {
        if (TextUtils.isEmpty(url)) {
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(R.drawable.image_placeholder);
            } else {
                imageView.setVisibility(GONE);
            }
        } else {
            imageView.setVisibility(VISIBLE);
            if (flag == 1) {
                glideRequests.id(imageView).text(url);
            } else if (flag == 2) {
                if (imageView instanceof ImageView) {

                    // Loading is skipped when the context is an Activity that has already been
                    // destroyed.
                    if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                        ImageLoader.with(imageView).loadUrl(url)
                                .apply(new ImageOptions().transform(new CenterCropTransform(),
                                        new RoundedCornersTransform(12))).into((ImageView) imageView);
                    }

                } else {
                    glideRequests.id(imageView).image(url, false, true, 0, 0,
                            new BitmapCallback() {
                                @Override
                                public void callback(String url, ImageView view, Bitmap bitmap, LoadStatus loadedFrom) {
                                    // A view that is hidden by the time the bitmap arrives is left
                                    // unchanged.
                                    if (view.getVisibility() == VISIBLE) {
                                        view.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * An empty title or source hides its text view through bindImage. When either the second or
     * third URL is empty, the main URL goes to bigImage and the three image views are hidden;
     * otherwise the three images are bound and the big image and new layout are hidden.
     */
    public void bind(ViewQuery glideRequests) {
        if (null == glideRequests) {
            return;
        }

        StringCipher.decrypt("").equalsIgnoreCase(this.type);
        boolean isVideo = StringCipher.decrypt("").equalsIgnoreCase(this.type);

        bindImage(topTextView, glideRequests, title, 1);
        divider.setVisibility(GONE);
        if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
            bindImage(bigImage, glideRequests, mainImageUrl, 2);
            leftImage.setVisibility(GONE);
            midImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
        } else {
            bindImage(leftImage, glideRequests, mainImageUrl, 2);
            bindImage(midImage, glideRequests, secondImageUrl, 2);
            bindImage(rightImage, glideRequests, thirdImageUrl, 2);
            bigImage.setVisibility(GONE);
            newLayout.setVisibility(GONE);
        }
        videoPlayOld.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        bindImage(bottomFirstText, glideRequests, sourceName, 1);
        bindImage(bottomSecondText, glideRequests, timeDesc, 1);
    }


    public void handleItemClick() {
        if (null != basicData) {
            basicData.handleClick(this);
        }
    }

    /**
     * A null item is ignored, leaving the previous fields and views untouched. The type string
     * selects one of four branches; a type matching none keeps sourceName and timeDesc from the
     * item bound before.
     */
    public void setData(IBasicCPUData basicData, ViewQuery glideRequests) {
        if (null != basicData) {
            this.basicData = basicData;
            type = basicData.getType();
            title = basicData.getTitle();
            pickImageUrls(basicData);

            // The first branch uses the brand name, with a fixed fallback when it is empty, and a
            // fixed time text. The next two use the author and the update time formatted by
            // formatRelativeTime. The last stores the duration and shows the play count from
            // formatCount instead of a time.
            if (StringCipher.decrypt("").equalsIgnoreCase(type)) {
                sourceName = basicData.getBrandName();
                if (TextUtils.isEmpty(sourceName)) {
                    sourceName = StringCipher.decrypt("");
                }

                timeDesc = StringCipher.decrypt("");
            } else if (StringCipher.decrypt("").equalsIgnoreCase(type)) {
                sourceName = basicData.getAuthor();
                timeDesc = formatRelativeTime(basicData.getUpdateTime());
            } else if (StringCipher.decrypt("").equalsIgnoreCase(type)) {
                sourceName = basicData.getAuthor();
                timeDesc = formatRelativeTime(basicData.getUpdateTime());
            } else if (StringCipher.decrypt("").equalsIgnoreCase(type)) {
                duration = basicData.getDuration();
                sourceName = basicData.getAuthor();
                timeDesc = formatCount(basicData.getPlayCounts());
            }
            // bind runs after all fields are set, so an override in a subclass sees the new
            // values.
            bind(glideRequests);
        }
    }
}
