/*
 * Lays tabs out in a row of equal widths and keeps one of them checked. addItem wires each tab's
 * click to setCurrentItem with the tab's index and checks the first tab added. setCurrentItem then
 * refreshes the look of every tab and tells the listener only when the selection moves.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.OnTabSelectedListener;

/** The main screen's bottom bar: a row of BottomBarTabs, one of them checked. The last one carries the red dot. */
public class BottomBar extends LinearLayout {
    private OnTabSelectedListener listener;
    /**
     * Stays -1 until the first tab is added, meaning no tab is current yet.
     */
    private int current = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(BottomBarTab tab) {
        // The index this tab will take, captured for its click listener; adding child views any
        // other way would shift these indices.
        final int position = getChildCount();
        tab.setOnClickListener(v -> setCurrentItem(position));
        // Width 0 with weight 1 splits the row equally, so with four tabs each one gets a quarter
        // of the width.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (current == -1) {
            current = position;
            tab.setChecked(true);
        }
    }

    public ViewGroup getItem(int position) {
        return (ViewGroup) getChildAt(position);
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((BottomBarTab) getChildAt(i)).setChecked(i == position);
        }
        // Selecting the current tab again refreshes the looks but fires no callback. The first tab
        // becomes current in addItem, so a first click on it also fires nothing.
        boolean changed = position != current;
        current = position;
        if (changed && listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setRedDot(int visibility) {
        if (getChildCount() > 0) {
            ((BottomBarTab) getChildAt(getChildCount() - 1)).setRedDot(visibility);
        }
    }
}
