// Stand-in for the video SDK's configuration (com.fun.mango.video, not served by any registry): it
// holds the image loader, the download folder and the ad switches that the app sets.
package com.fun.mango.video.sdk;

import android.widget.ImageView;

public class VideoConfig {

    public interface ImageLoader {
        void load(ImageView imageView, String url, int placeHolderResId, int reqWidth, int reqHeight);
    }

    public final ImageLoader imageLoader;
    public final String downloadPath;
    public final boolean adEnable;
    public final float videoStartAdConfig;

    private VideoConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        downloadPath = builder.downloadPath;
        adEnable = builder.adEnable;
        videoStartAdConfig = builder.videoStartAdConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private String downloadPath;
        private boolean adEnable;
        private float videoStartAdConfig;

        public Builder setImageLoader(ImageLoader loader) {
            this.imageLoader = loader;
            return this;
        }

        public Builder setDownloadPath(String path) {
            this.downloadPath = path;
            return this;
        }

        public Builder setLogEnable(boolean enable) {
            return this;
        }

        public Builder setAdEnable(boolean enable) {
            this.adEnable = enable;
            return this;
        }

        public Builder setVideoListAdConfig(String sid) {
            return this;
        }

        public Builder setVideoDetailAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartOrEndAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartAdConfig(float ratio) {
            this.videoStartAdConfig = ratio;
            return this;
        }

        public Builder setVideoDownloadAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoDrawAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoPlayingConfig(String sid, float ratio) {
            return this;
        }

        public Builder setVideoPlayingAdConfig(String sid, int interval) {
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
