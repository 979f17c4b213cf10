/*
 * Maps a file name to a type number by its extension, matched case-insensitively against fixed
 * lists. An unmatched name is OTHER.
 */
package app.core;

import java.util.Locale;

/**
 * The kind of a file, from its extension (shown for large files).
 */
public final class FileTypes {
    public static final int OTHER = 0;

    /** By type: 1 image, 2 video, 3 audio, 4 document, 5 APK, 6 archive. */
    private static final String[][] EXTENSIONS = {
            {},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"},
            {"mp4", "3gp", "mkv", "avi", "mov", "webm", "flv"},
            {"mp3", "wav", "aac", "flac", "ogg", "m4a", "amr"},
            {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"},
            {"apk"},
            {"zip", "rar", "7z", "tar", "gz"},
    };

    private FileTypes() {
    }

    public static int typeOf(String name) {
        String ext = ExtensionUtils.extensionOf(name);
        // A name has no extension when it ends in a dot or its only dot is in a folder name, as in
        // a.b/file.
        if (ext == null) {
            return OTHER;
        }
        ext = ext.toLowerCase(Locale.ROOT);
        // Starts at 1 because row 0, OTHER, is empty. "PHOTO.JPG" lowercases to jpg and returns 1.
        for (int type = 1; type < EXTENSIONS.length; type++) {
            for (String e : EXTENSIONS[type]) {
                if (e.equals(ext)) {
                    return type;
                }
            }
        }
        return OTHER;
    }
}
