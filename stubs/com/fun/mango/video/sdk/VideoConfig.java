// Stand-in for the video SDK's configuration (com.fun.mango.video, not served by any registry): the
// stand-in SDK shows no videos and no ads, so it keeps none of what the app sets.
package com.fun.mango.video.sdk;

import android.widget.ImageView;

public class VideoConfig {

    public interface ImageLoader {
        void load(ImageView imageView, String url, int placeHolderResId, int reqWidth, int reqHeight);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setImageLoader(ImageLoader loader) {
            return this;
        }

        public Builder setDownloadPath(String path) {
            return this;
        }

        public Builder setLogEnable(boolean enable) {
            return this;
        }

        public Builder setAdEnable(boolean enable) {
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
            return new VideoConfig();
        }
    }
}
