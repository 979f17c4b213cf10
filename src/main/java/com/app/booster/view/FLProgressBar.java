/*
 * A horizontal ProgressBar whose bar is tinted from three colour components, each 0 to 255.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar whose colour is given as {r, g, b}. */
public class FLProgressBar extends ProgressBar {

    public FLProgressBar(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as the default style attribute gives the horizontal
        // bar without setting a style in XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressColor(int[] rgb) {
        // rgb needs at least three entries. For example, {76, 175, 80} gives an opaque green,
        // since Color.rgb sets alpha to 255.
        setProgressTintList(ColorStateList.valueOf(Color.rgb(rgb[0], rgb[1], rgb[2])));
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }
}
