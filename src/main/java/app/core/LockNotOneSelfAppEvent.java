package app.core;

/** EventBus event: the result of a lock-code step. */
public class LockNotOneSelfAppEvent {
    private final boolean success;

    public LockNotOneSelfAppEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
