package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.booster.R;

/** The head of a result card list: a headline over a line of detail, which folds away once the list moves. */
public class ResultViewTopLayout extends LinearLayout {

    public ResultViewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        View detail = findViewById(R.id.result_top_detail);
        if (detail != null) {
            detail.setVisibility(GONE);
        }
    }

    public void release() {
        clearAnimation();
        setOnClickListener(null);
    }
}
