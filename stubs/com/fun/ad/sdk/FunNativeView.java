// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): the frame the SDK wraps
// around a self-rendered native ad's view.
package com.fun.ad.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class FunNativeView extends FrameLayout {
    public FunNativeView(Context context) {
        super(context);
    }

    public static FunNativeView inflate(Context context, View adView) {
        FunNativeView view = new FunNativeView(context);
        view.addView(adView);
        return view;
    }
}
