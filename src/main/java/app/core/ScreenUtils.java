/*
 * Converts between dp, sp and pixels, and reads screen size and density. The context-free methods
 * read the system-wide display metrics from Resources.getSystem(), while the overloads that take a
 * Context read that context's own metrics, so the two can differ. The ad width is the screen width
 * in dp.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * Screen sizes and unit conversions.
 */
public class ScreenUtils {

    /**
     * Resources.getSystem() needs no context, so the context-free methods can be called from
     * anywhere, at the cost of ignoring any context-specific configuration.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The cast truncates the result rather than rounding it: 10dp at density 2.75 gives 27.5,
     * which becomes 27.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width in pixels is divided by density and truncated: 1080px at density 2.75 gives 392.7,
     * which becomes 392dp.
     */
    public static int getScreenWidthDp() {
        return (int) (metrics().widthPixels / metrics().density);
    }

    /** Width of a full-width ad, in dp (the unit FLAdLoader's express size takes). */
    public static int getAdWidth() {
        return getScreenWidthDp();
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    /** Makes the activity's window as tall as the given height. */
    public static void applyScreenHeight(Activity activity, int height) {
        // The height is taken in pixels, and the window keeps the full width.
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
