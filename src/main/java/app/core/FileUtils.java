package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * File helpers: sizes of folders, storage roots, short system files.
 */
public final class FileUtils {
    private static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /** The text of a file up to the first {@code end} character, or null when it can't be read. */
    public String readText(String path, char end) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            StringBuilder text = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1 && c != end) {
                text.append((char) c);
            }
            return text.toString().trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** True when every root is a folder that can be read. */
    public static boolean rootsValid(String[] roots) {
        if (roots == null || roots.length == 0) {
            return false;
        }
        for (String root : roots) {
            File dir = root == null ? null : new File(root);
            if (dir == null || !dir.isDirectory() || !dir.canRead()) {
                return false;
            }
        }
        return true;
    }

    /** {files, bytes} of a file or of a folder's files down to the given depth. */
    public static long[] countAndSize(File file, int depth) {
        long[] result = new long[2];
        add(file, depth, result);
        return result;
    }

    private static void add(File file, int depth, long[] result) {
        if (file.isFile()) {
            result[0]++;
            result[1] += file.length();
            return;
        }
        File[] children = depth > 0 ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                add(child, depth - 1, result);
            }
        }
    }

    public static long getSize(File file) {
        return countAndSize(file, Integer.MAX_VALUE)[1];
    }
}
