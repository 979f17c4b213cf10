package app.core;

/** Where the lock screen of LockerService stands. */
public enum LockerState {
    HIDDEN,
    SHOWING,
    SHOWN
}
