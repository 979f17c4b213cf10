// Stand-in for the ad SDK's internal Pangle splash loader (an SDK internal that app.core's
// TtSplashAdListener copies; ad services are not rebuilt): it loads nothing, and its interaction
// listener, bound to one splash ad and slot id, ignores the ad's events.
package app.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashLoader {
    public class InteractionListener {
        public final String sid;

        public InteractionListener(TTSplashAd ad, String sid) {
            this.sid = sid;
        }

        public void onAdShow(View view, int type) {
        }

        public void onAdClicked(View view, int type) {
        }
    }
}
