/*
 * Holds an ad slot's refresh bookkeeping in plain fields: bindPlacement moves the state to
 * loading, finishRefresh to shown with one more refresh counted, and pauseRefresh to paused, while
 * nothing here returns it to idle. The feed methods climb the parent chain to the enclosing
 * RecyclerView, so they only act while the view sits inside one, and otherwise report NO_POSITION
 * or do nothing.
 */
package com.app.booster.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * A screen's ad slot that AdManager fills: it counts its refreshes and keeps its state and, inside a
 * feed list, its item position. It stays empty until an ad is shown into it.
 */
public class AutoRefreshAdView extends FrameLayout {
    /**
     * Values returned by getState; a new view starts at STATE_IDLE and only the methods below
     * change it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_PAUSED = 3;

    /**
     * Adapter position of this view's feed item, set from outside; updateCpuData ignores it when
     * it is negative or not below the adapter's item count.
     */
    public int position;
    private int refreshCounts;
    private int state = STATE_IDLE;

    public AutoRefreshAdView(Context context) {
        super(context);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Neither argument is stored; the call only marks the slot as loading.
     */
    public void bindPlacement(String placementId, String adSource) {
        this.state = STATE_LOADING;
    }

    public ViewGroup getAdContainer() {
        return this;
    }

    /** One ad was shown here: that refresh is over. */
    public void finishRefresh() {
        refreshCounts++;
        state = STATE_SHOWN;
    }

    public void pauseRefresh() {
        state = STATE_PAUSED;
    }

    public int getRefreshCounts() {
        return refreshCounts;
    }

    public int getState() {
        return state;
    }

    public void setAdType(String adType) {
    }

    public void setIBasicCPUData(IBasicCPUData data) {
    }

    /** Redraws this view's feed item with its new feed data. */
    public void updateCpuData() {
        RecyclerView list = findList();
        // For example, position 5 with 3 items, or position -1, notifies nothing instead of
        // touching an item that does not exist.
        if (list != null && list.getAdapter() != null && position >= 0 && position < list.getAdapter().getItemCount()) {
            list.getAdapter().notifyItemChanged(position);
        }
    }

    public int getFirstItemPosition() {
        RecyclerView list = findList();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report visible
        // positions here.
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public int getLastItemPosition() {
        RecyclerView list = findList();
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The loop stops at the first RecyclerView or at a null parent, so a detached view or one
     * outside a list gets null.
     */
    private RecyclerView findList() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        return (RecyclerView) parent;
    }
}
