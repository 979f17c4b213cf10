/*
 * Reuses NativeCPUView's data handling but overrides bind to always show the newer layout. The old
 * title, bottom row, three-image row and big image are hidden, and newLayout shows the title,
 * source and time with one large picture. Video items also show the play icon and a count card
 * with the formatted duration.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import app.core.TimeUtils;
import app.core.ViewQuery;
import app.core.StringCipher;

public class NewsNativeCpuView extends NativeCPUView {
    public static final String NEWS_TYPE = StringCipher.decrypt("");


    public NewsNativeCpuView(Context context) {
        super(context);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(ViewQuery glideRequests) {
        if (null == glideRequests) {
            return;
        }

        StringCipher.decrypt("").equalsIgnoreCase(this.type);
        boolean isVideo = StringCipher.decrypt("").equalsIgnoreCase(this.type);

        bindImage(topTextView, glideRequests, title, 1);
        videoPlay.setVisibility(isVideo ? VISIBLE : GONE);
        bindImage(bottomFirstText, glideRequests, sourceName, 1);
        bindImage(bottomSecondText, glideRequests, timeDesc, 1);
        videoPlayOld.setVisibility(GONE);
        bigImage.setVisibility(GONE);
        topTextView.setVisibility(GONE);
        newLayout.setVisibility(VISIBLE);
        // The new-layout text views get the same title, source and time; empty values hide them
        // through bindImage.
        bindImage(topTextNew, glideRequests, title, 1);
        bindImage(bottomFirstTextNew, glideRequests, sourceName, 1);
        bindImage(bottomSecondTextNew, glideRequests, timeDesc, 1);

        //底部
        bottomLayout.setVisibility(GONE);
        bottomFirstText.setVisibility(GONE);
        bottomSecondText.setVisibility(GONE);
        //中部隐藏
        threeImageLayout.setVisibility(GONE);
        leftImage.setVisibility(GONE);
        midImage.setVisibility(GONE);
        rightImage.setVisibility(GONE);

        // Both branches load mainImageUrl into bigPicImage. Only video items add the count card,
        // whose text is the duration stored by setData and formatted by TimeUtils.
        if (isVideo) {
            bindImage(bigPicImage, glideRequests, mainImageUrl, 2);
            videoCountCard.setVisibility(VISIBLE);
            videoCountText.setText(TimeUtils.formatDuration(duration));
        } else {
            bindImage(bigPicImage, glideRequests, mainImageUrl, 2);
        }
    }
}
