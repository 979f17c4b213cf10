/*
 * A single bottom-bar tab, built through create. create inflates the tab layout into a new
 * instance, finds the icon and title views, resolves both text colours once and keeps both icon
 * resource ids. setChecked then switches the icon and title colour between the checked and
 * unchecked look, and setRedDot shows or hides the dot view from the inflated layout.
 */
package com.app.booster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

/** One tab of the main screen's bottom bar: an icon and a title, in their checked or unchecked look. */
public class BottomBarTab extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private int uncheckColor;
    private int checkColor;
    private int uncheckIcon;
    private int checkIcon;

    /**
     * This constructor leaves iconView and titleView null, and setChecked needs them, so tabs are
     * made through create.
     */
    public BottomBarTab(Context context) {
        super(context);
    }

    public static BottomBarTab create(Context context, int titleRes, int uncheckColorRes, int checkColorRes,
                                      int uncheckIconRes, int checkIconRes) {
        BottomBarTab tab = new BottomBarTab(context);
        LayoutInflater.from(context).inflate(R.layout.item_bottom_bar_tab, tab, true);
        tab.iconView = tab.findViewById(R.id.iv_tab_icon);
        tab.titleView = tab.findViewById(R.id.tv_tab_title);
        tab.titleView.setText(titleRes);
        // Colours are resolved to ARGB ints once here, while icons stay as resource ids and are
        // loaded on each setChecked.
        tab.uncheckColor = ContextCompat.getColor(context, uncheckColorRes);
        tab.checkColor = ContextCompat.getColor(context, checkColorRes);
        tab.uncheckIcon = uncheckIconRes;
        tab.checkIcon = checkIconRes;
        // Every tab starts unchecked, and BottomBar.addItem then checks the first one it adds.
        tab.setChecked(false);
        return tab;
    }

    public void setChecked(boolean checked) {
        iconView.setImageResource(checked ? checkIcon : uncheckIcon);
        titleView.setTextColor(checked ? checkColor : uncheckColor);
    }

    public void setRedDot(int visibility) {
        // The dot is looked up on each call; visibility takes View.VISIBLE, INVISIBLE or GONE.
        findViewById(R.id.view_tab_red_dot).setVisibility(visibility);
    }

    /** Lets go of the tab's views and listeners once the screen closes. */
    public void release() {
        setOnClickListener(null);
        removeAllViews();
    }
}
