package app.core;

import java.io.File;

/**
 * Which storage paths the scans may use.
 */
public final class PrefsStore {

    private PrefsStore() {
    }

    public static boolean isPathAllowed(String path) {
        return new File(path).canRead();
    }
}
