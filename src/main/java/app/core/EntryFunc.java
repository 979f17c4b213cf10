package app.core;

/** Where the speed test was opened from: from outside the app (a notification, a shortcut) by default. */
public enum EntryFunc {
    OUTER_FUNC
}
