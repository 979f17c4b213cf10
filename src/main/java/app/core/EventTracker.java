package app.core;

/** Records the app's one-off events (ad-show milestones, a handed-on intent) in the app's log. */
public class EventTracker {
    private static final String TAG = "Event";
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String event) {
        Logger.info(TAG, event);
    }

    public static void track(String event, String key, String value) {
        Logger.info(TAG, event, key, value);
    }
}
