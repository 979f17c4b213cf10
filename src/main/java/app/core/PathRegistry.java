/*
 * Tracks two static sets of path strings, pending and ignored, that every caller in the process
 * shares; each method reads or changes one set directly.
 */
package app.core;

import java.util.HashSet;

public class PathRegistry {

    private final static String TAG = StringDecoder.decode("");

    public static HashSet<String> pendingPaths = new HashSet<String>();

    public static HashSet<String> ignoredPaths = new HashSet<String>();

    public static boolean isIgnored(String path)
    {
        return ignoredPaths.contains(path);
    }

    public static boolean isPending(String path)
    {
        return pendingPaths.contains(path);
    }

    public static void addIgnored(String path)
    {
        ignoredPaths.add(path);
    }

    public static void addPending(String path)
    {
        pendingPaths.add(path);
    }

    public static void clearPending()
    {
        // The null check covers the public, non-final field being set to null; an empty set is
        // left as it is.
        if (pendingPaths != null && pendingPaths.size() > 0)
            pendingPaths.clear();
    }

    /**
     * Returns true only if the path was present and has now been removed, so callers can tell a
     * real removal from a no-op.
     */
    public static boolean removeIgnored(String path)
    {
        if (ignoredPaths.contains(path)) {
            ignoredPaths.remove(path);
            return true;
        }
        return false;
    }

    public static boolean removePending(String path)
    {
        if (pendingPaths.contains(path)) {
            pendingPaths.remove(path);
            return true;
        }
        return false;
    }
}
