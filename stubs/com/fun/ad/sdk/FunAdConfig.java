// Stand-in for the ad SDK's init configuration (com.fun.ad.sdk, not served by any registry): the
// stand-in SDK has no ad network to configure, so it keeps none of what the app sets.
package com.fun.ad.sdk;

import android.content.Context;

public class FunAdConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            return this;
        }

        public Builder setVideoSoundEnable(boolean enable) {
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            return this;
        }

        public Builder setUseCloudAdConfiguration(boolean use) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public FunAdConfig build() {
            return new FunAdConfig();
        }
    }
}
