package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The text shown in place of the list when no similar photos were found. */
public class DXEmptyView extends AppCompatTextView {

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTips(int resId) {
        setText(resId);
    }
}
