/*
 * Holds the settings that AttributionManager reads. A config is built once through Builder, and
 * its fields are final and package-private: only code in app.core reads them, and nothing changes
 * them afterwards.
 */
package app.core;

import android.content.Context;

/** How attribution runs: the user, the channel the app was shipped through, the app version. */
public class AttributionConfig {

    final Context context;
    final String userId;
    final String channel;
    final boolean debug;
    final int appVersion;
    /**
     * Unless this is true, AttributionManager reports nothing. It also treats the install as
     * organic unless this is true and channel is non-empty.
     */
    final boolean enabled;

    private AttributionConfig(Builder builder) {
        context = builder.context;
        userId = builder.userId;
        channel = builder.channel;
        debug = builder.debug;
        appVersion = builder.appVersion;
        enabled = builder.enabled;
    }

    /**
     * Each setter returns the builder for chaining. A value that is never set keeps its default:
     * null for userId and channel, false for debug and enabled, and 0 for appVersion.
     */
    public static class Builder {
        private final Context context;
        private String userId;
        private String channel;
        private boolean debug;
        private int appVersion;
        private boolean enabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Copies the builder's current values, so the same builder can produce further configs
         * after more setter calls.
         */
        public AttributionConfig build() {
            return new AttributionConfig(this);
        }
    }
}
