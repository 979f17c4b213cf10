package app.core;

/**
 * 网络安全状态, as the scans and their result screen name it.
 */
public enum SecurityState {
    Safe("safe"), Unencrypted("unencrypted"), Unavailable("unavailable");

    public final String key;

    SecurityState(String key) {
        this.key = key;
    }
}
