package app.core;

import com.app.booster.module.locker.LockerService;

/** The lock screen's current session and its reset when the user leaves it. */
public class LockSession {
    private static final LockSession INSTANCE = new LockSession();

    public static LockSession getInstance() {
        return INSTANCE;
    }

    /** Why the lock screen was left: nothing in the app reads it. */
    public void setValue(String value) {
    }

    /** Ends the session: the lock service no longer counts its lock screen as showing. */
    public void reset() {
        LockerService service = LockerService.getInstance();
        if (service != null) {
            service.hideIfShowing();
        }
    }
}
