// Stand-in for the video SDK's entry point (com.fun.mango.video, not served by any registry). The
// video service is not rebuilt: its fragments show no videos, so nothing reads the configuration,
// reporter and switches the app hands it, and it keeps none of them.
package com.fun.mango.video.sdk;

import android.content.Context;

public class VideoSdk {
    private static final VideoSdk instance = new VideoSdk();

    public static VideoSdk getInstance() {
        return instance;
    }

    public void init(Context context, VideoConfig config) {
    }

    public void setReporter(IReporter reporter) {
    }

    public void setLoadingText(String text) {
    }

    public void setAdEnable(boolean enable) {
    }

    public void setVideoStartAdConfig(float ratio) {
    }
}
