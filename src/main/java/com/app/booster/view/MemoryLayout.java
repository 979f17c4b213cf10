/*
 * Inflates memory_relativelayout into itself and fills its three text views with either a
 * memory-used percentage or a formatted byte size, each paired with its own title string. All
 * three constructors route through initViews, so the views are found and the asset typeface
 * applied before either setter can run.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;

import app.core.FormatUtil;
import app.core.DebugFlags;
import app.core.StringCipher;

public class MemoryLayout extends RelativeLayout {
    private static final String TAG = StringCipher.decrypt("");
    private Context context;
    private TextView memorySizeView;
    private TextView memoryUnitView;
    private TextView titleView;
    public MemoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.memory_relativelayout, this);
        titleView = (TextView) findViewById(R.id.textview);
        memorySizeView = (TextView) findViewById(R.id.memory_size);
        // The same typeface from assets is applied to both the number and its unit.
        Typeface tf = Typeface.createFromAsset(MemoryLayout.this.context.getAssets(),
                StringCipher.decrypt(""));
        memorySizeView.setTypeface(tf);
        memoryUnitView = (TextView) findViewById(R.id.memory_unit);
        memoryUnitView.setTypeface(tf);

    }

    /**
     * Shows the percentage as plain digits followed by the unit text. The log line is written only
     * when DebugFlags.DEBUG is set.
     */
    public void setMemUsage(int percentage) {
        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringCipher.decrypt("") + percentage);
        }

        // 设置文本内容
        memorySizeView.setText("" + percentage);
        memoryUnitView.setText(StringCipher.decrypt(""));
        titleView.setText(R.string.memory_used);
    }

    /**
     * FormatUtil.formatSize produces the size text. The unit view is left as it was, and the title
     * switches to the clean-up string.
     */
    public void setMemorySize(int bytes) {
        String sizeString = FormatUtil.formatSize(bytes);
        memorySizeView.setText(sizeString);
        titleView.setText(R.string.clean_up);
    }
}
