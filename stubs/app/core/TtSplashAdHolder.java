// Stand-in for the ad SDK's internal holder of a shown Pangle splash ad (an SDK internal that
// app.core's TtSplashAdListener copies; ad services are not rebuilt): its view, the size it was
// shown at, and the app's listener.
package app.core;

import android.view.View;

import com.fun.ad.sdk.FunSplashAdInteractionListener;

public class TtSplashAdHolder {
    public View splashView;
    public int shownWidth;
    public int shownHeight;
    public FunSplashAdInteractionListener interactionListener;
}
