package app.core;

import com.app.booster.module.locker.LockerService;

/** The lock screen's current session: why it was last left, and its reset when the user leaves it. */
public class LockSession {
    private static final LockSession INSTANCE = new LockSession();
    private String value;

    public static LockSession getInstance() {
        return INSTANCE;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Ends the session: the lock service no longer counts its lock screen as showing. */
    public void reset() {
        LockerService service = LockerService.getInstance();
        if (service != null) {
            service.hideIfShowing();
        }
    }
}
