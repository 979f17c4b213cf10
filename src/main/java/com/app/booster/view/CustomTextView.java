/*
 * Behaves as a plain AppCompatTextView, adding nothing beyond the constructor the layout inflater
 * calls.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The antivirus scan's progress number. */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
