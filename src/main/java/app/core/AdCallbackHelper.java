package app.core;

/**
 * The default handling of an AdListener's click and error, for listeners that have nothing of their
 * own to do there: nothing is done.
 */
public final class AdCallbackHelper {
    private AdCallbackHelper() {
    }

    public static void reportAdClick(AdListener listener) {
    }

    public static void reportAdError(AdListener listener, String message) {
    }
}
