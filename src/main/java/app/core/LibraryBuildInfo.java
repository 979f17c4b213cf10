/*
 * Compile-time constants that describe the library build: a release build with debugging off and
 * its package name, the legacy alias marked deprecated.
 */
package app.core;

public final class LibraryBuildInfo {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.google.android.exoplayer2.core";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.google.android.exoplayer2.core";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = -1;
    public static final String GIT_HASH = "";

}
