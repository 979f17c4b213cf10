package app.core;

/** Holds the one listener told what the lock screen did (e.g. that the user left it). */
public class LockCallbackHolder {
    private static final LockCallbackHolder INSTANCE = new LockCallbackHolder();

    public interface Callback {
        void onEvent(String event);
    }

    public Callback callback;

    public static LockCallbackHolder getInstance() {
        return INSTANCE;
    }

    public void dispatch(String event) {
        Callback current = callback;
        if (current != null) {
            current.onEvent(event);
        }
    }
}
