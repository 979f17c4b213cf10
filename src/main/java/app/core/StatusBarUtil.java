/*
 * Sets an activity's status bar to the given colour.
 */
package app.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // The colour from setStatusBarColor only shows while the window draws its own system bar
        // backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
