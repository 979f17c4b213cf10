package app.core;

import android.os.Build;

/**
 * Which vendor's system the phone runs.
 */
public class RomUtils {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
