package app.core;

/** EventBus event: the result of a lock-code step. */
public class AppLockSetPasswordEvent {
    private final boolean success;

    public AppLockSetPasswordEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
