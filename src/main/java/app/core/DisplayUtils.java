/*
 * Converts pixels to dp by the screen's density, and reads the height the system gives the status
 * bar.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

/** px to dp, and the status bar's height. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Activity activity) {
        // An id of 0 means the system defines no such dimension, and the method then returns a
        // height of 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
