package com.app.booster.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import app.core.PlacementConfigs;

/**
 * The container that FLAdLoader / SyncFLAdLoader put into a screen's ad slot: it asks its listener for
 * an ad once it is on screen, then again every {@code refreshSec} seconds of its scene's policy while
 * its screen lives. It stays empty until an ad is drawn into it.
 */
public class AutoRefreshRenderAdView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private Activity activity;
    private PlacementConfigs.RiskPolicy policy;
    private OnRefreshListener listener;
    private final Runnable refreshTask = this::refresh;

    public AutoRefreshRenderAdView(Activity activity) {
        super(activity);
    }

    public void bind(Activity activity, PlacementConfigs.RiskPolicy policy) {
        this.activity = activity;
        this.policy = policy;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    private void refresh() {
        if (listener == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        listener.onRefresh();
        if (policy != null && policy.refreshSec > 0) {
            postDelayed(refreshTask, policy.refreshSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }
}
