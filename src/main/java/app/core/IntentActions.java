package app.core;

/**
 * The app's own package and the intent actions it sends to itself.
 */
public class IntentActions {
    public static final String PACKAGE = "com.app.booster";
    public static final String SELF_PACKAGE = PACKAGE;
    public static final String ACTION_PREFIX = PACKAGE + ".action.";
    /** PackageChangeReceiver sends it, CommonJobService acts on it: one action. */
    public static final String ACTION_PACKAGE_CHANGE = ACTION_PREFIX + "PACKAGE_CHANGE";
    public static final String ACTION_PACKAGE_EVENT = ACTION_PACKAGE_CHANGE;
}
