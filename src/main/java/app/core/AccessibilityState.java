package app.core;

/**
 * Remembers, for this run of the app, that the user granted the access the settings relay waited for.
 */
public class AccessibilityState {
    private static volatile boolean granted;

    public static void markGranted() {
        granted = true;
    }
}
