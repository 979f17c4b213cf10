package app.core;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.app.booster.app.BoostApplication;

import java.io.IOException;

/**
 * The wallpaper guide: sets the guide picture as the home-screen wallpaper, and tells whether the
 * wallpaper is still the one it set.
 */
public final class WallpaperHelper {
    private static final String PREFS = "wallpaper_guide";
    private static final String KEY_ID = "wallpaper_id";

    private WallpaperHelper() {
    }

    public static boolean isWallpaperSet() {
        Context context = BoostApplication.getInstance();
        int setId = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_ID, -1);
        return setId != -1 && setId == WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
    }

    /** Sets the bitmap as wallpaper; true when it was set. */
    public static boolean requestSetWallpaper(Activity activity, int requestCode, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        try {
            int id = manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_ID, id).apply();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
