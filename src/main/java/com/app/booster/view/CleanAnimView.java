/*
 * Drives the clean dial from an inflated layout. showSize and showStatus switch between the
 * size-and-unit pair and a single status text, hiding whichever is not shown. startAnim and
 * stopAnim turn a ring around and around. The rotation animator is created on the first startAnim
 * and reused after that.
 */
package com.app.booster.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.booster.R;

/** The clean tab's dial: the junk size (number and unit) or a status text, with a turning ring. */
public class CleanAnimView extends FrameLayout {
    private final TextView sizeView;
    private final TextView unitView;
    private final TextView statusView;
    private final View ringView;
    private ObjectAnimator rotation;

    public CleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_clean_anim, this, true);
        sizeView = findViewById(R.id.tv_dial_size);
        unitView = findViewById(R.id.tv_dial_unit);
        statusView = findViewById(R.id.tv_dial_status);
        ringView = findViewById(R.id.v_dial_ring);
    }

    /**
     * Size and unit arrive already formatted, for example "120" and "MB"; nothing is converted
     * here.
     */
    public void showSize(String size, String unit) {
        sizeView.setText(size);
        unitView.setText(unit);
        sizeView.setVisibility(VISIBLE);
        unitView.setVisibility(VISIBLE);
        statusView.setVisibility(GONE);
    }

    public void showStatus(int textRes) {
        statusView.setText(textRes);
        statusView.setVisibility(VISIBLE);
        sizeView.setVisibility(GONE);
        unitView.setVisibility(GONE);
    }

    /**
     * The ring turns once every 1500 ms at a steady speed and repeats until stopAnim is called.
     */
    public void startAnim() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(ringView, View.ROTATION, 0f, 360f);
            rotation.setDuration(1500);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotation.start();
    }

    public void stopAnim() {
        // Calling stopAnim before any startAnim does nothing, as there is no animator yet.
        if (rotation != null) {
            // cancel leaves the ring at whatever angle it had reached.
            rotation.cancel();
        }
    }
}
