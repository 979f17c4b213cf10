/*
 * Compile-time build constants: a numeric version code and name, labels for the development, work
 * and release channels, a release path, and a debug switch that is on.
 */
package app.core;

public class BuildInfo {
    public static final int VERSION_CODE = 394;
    public static final String VERSION_NAME = "VERSION-BaseLibrary-hw-1.2.0";
    public static final String BUILD_TAG = "";
    public static final String DEV_CHANNEL = "development";
    public static final String DEV_TAG = "dev";
    public static final String WORK_CHANNEL = "work";
    public static final String RELEASE_CHANNEL = "release";
    public static final String RELEASE_PATH = "m/release";
    public static final boolean IS_DEBUG = true;
    public static final String FLAVOR_SUFFIX = "";
}
