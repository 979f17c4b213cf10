package app.core;

/**
 * Told when the user granted the access the settings relay waited for; nothing in the app asks for it since.
 */
public class AccessibilityState {

    public static void markGranted() {
    }
}
