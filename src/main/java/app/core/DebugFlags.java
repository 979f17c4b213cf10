package app.core;

/** Debug switches: logging and diagnostics stay off in a release run (BoostApplication clears {@link #enabled}). */
public class DebugFlags {
    public static final boolean DEBUG = false;
    public static final boolean ENABLED = false;
    public static boolean enabled = false;
}
