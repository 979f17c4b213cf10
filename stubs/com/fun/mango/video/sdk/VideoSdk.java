// Stand-in for the video SDK's entry point (com.fun.mango.video, not served by any registry). The
// video service is not rebuilt: it keeps the configuration, reporter and switches the app hands it.
package com.fun.mango.video.sdk;

import android.content.Context;

public class VideoSdk {
    private static final VideoSdk instance = new VideoSdk();
    private Context context;
    private VideoConfig config;
    private IReporter reporter;
    private String loadingText;
    private boolean adEnable;
    private float videoStartAdConfig;

    public static VideoSdk getInstance() {
        return instance;
    }

    public void init(Context context, VideoConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.adEnable = config.adEnable;
        this.videoStartAdConfig = config.videoStartAdConfig;
    }

    public void setReporter(IReporter reporter) {
        this.reporter = reporter;
    }

    public void setLoadingText(String text) {
        this.loadingText = text;
    }

    public void setAdEnable(boolean enable) {
        this.adEnable = enable;
    }

    public void setVideoStartAdConfig(float ratio) {
        this.videoStartAdConfig = ratio;
    }
}
