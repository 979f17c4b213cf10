package app.core;

/** Flags of the build: a release build, the alternate config keys and the forced new ad loader. */
public class BuildFlags {
    public static final boolean IS_RELEASE = true;
    public static final boolean ENABLED = false;
    public static final boolean useAlternateKeys = false;
    public static final boolean forceLoad = false;
}
