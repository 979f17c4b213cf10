/*
 * Text view that reads its custom NBTextView attributes at construction and applies a typeface
 * chosen by an integer font type. The one- and two-argument constructors chain to the
 * three-argument one, so readAttributes always runs. With no AttributeSet it returns early and no
 * typeface is applied.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.booster.R;

import app.core.FontManager;
import app.core.TypefaceProvider;

public class NBTextView extends AppCompatTextView {
    private int fontType = -1;
    private int thresholdSize = 50;
    private int maxSize = 70;

    private boolean enableFlag = false;
    private boolean forceFont = false;

    public NBTextView(Context context) {
        this(context, null);
    }

    public NBTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        // Defaults to 1 when the font type attribute is absent.
        int fontFlagType = 1;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NBTextView);
        // Only attributes actually set in XML are visited, so each field keeps its initializer
        // unless overridden. Dimension values arrive already converted to pixels.
        int count = typedArray.getIndexCount();
        int idx = 0;
        // 属性下标: 0 enable, 1 thresholdSize, 2 maxSize, 3 fontType, 4 forceFont
        for (int i = 0; i < count; i++) {
            idx = typedArray.getIndex(i);
            if (idx == R.styleable.NBTextView_nbtv3FontType) {
                fontFlagType = typedArray.getInteger(idx, 1);
            } else if (idx == R.styleable.NBTextView_nbtv0Enable) {
                enableFlag = typedArray.getBoolean(idx, enableFlag);
            } else if (idx == R.styleable.NBTextView_nbtv1ThresholdSize) {
                thresholdSize = typedArray.getDimensionPixelSize(idx, thresholdSize);
            } else if (idx == R.styleable.NBTextView_nbtv2MaxSize) {
                maxSize = typedArray.getDimensionPixelSize(idx, maxSize);
            } else if (idx == R.styleable.NBTextView_nbtv4ForceFont) {
                forceFont = typedArray.getBoolean(idx, false);
            }
        }
        typedArray.recycle();

        // Called after the loop, so forceFont has already been read whatever order the attributes
        // appear in.
        setFontType(fontFlagType);
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {

        // Returns early when the requested type matches the stored fontType, which starts at -1.
        if (fontType == this.fontType)
            return;

        // Without forceFont, the typeface is applied only when FontManager reports fonts enabled.
        // A null result from TypefaceProvider leaves the current typeface in place.
        if (!forceFont && !FontManager.isEnabled(getContext())) {
            return;
        }

        Typeface face = TypefaceProvider.getTypeface(fontType);
        if (null != face) {
            this.setTypeface(face);
        }
    }

}
