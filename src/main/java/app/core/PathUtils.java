package app.core;

import java.io.File;

/** File paths built from a folder and a name. */
public final class PathUtils {
    private PathUtils() {
    }

    public static String buildFilePath(String folder, String name) {
        return new File(folder, name).getPath();
    }
}
