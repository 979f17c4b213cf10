// Stand-in for the GDT (Tencent) ad SDK's native-ad container view (not served by any registry): a
// plain frame that a self-rendered native ad's views go into.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
