/*
 * Adds nothing to FrameLayout; its only constructor, the XML-inflation one, passes context and
 * attributes straight through.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The one-card result page's container.
 */
public class SingleCardResultPageLayout extends FrameLayout {

    public SingleCardResultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
