package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.app.booster.app.BoostApplication;

/**
 * The red dot on the last tab of the bottom bar: shown once a day, until that tab is looked at (the first
 * time the dot is asked for on a day it shows, later that day it is gone).
 */
public final class RedDotHelper {
    private static final String KEY_SHOWN = "red_dot_shown_at";
    public static int redDotTab = -1;

    private RedDotHelper() {
    }

    public static void setTabCount(int count) {
        redDotTab = count - 1;
    }

    public static int getRedDot() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences("red_dot", Context.MODE_PRIVATE);
        if (TimeUtils.isNotToday(prefs.getLong(KEY_SHOWN, 0L))) {
            prefs.edit().putLong(KEY_SHOWN, System.currentTimeMillis()).apply();
            return View.VISIBLE;
        }
        return View.GONE;
    }
}
