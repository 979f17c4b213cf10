package app.core;

/**
 * File name extensions.
 */
public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    /** The part of a file name or path after its last dot, or null when it has none. */
    public static String extensionOf(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/') || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1);
    }
}
