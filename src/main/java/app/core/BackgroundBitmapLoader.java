/*
 * Turns the current wallpaper into a Bitmap: a BitmapDrawable hands back its own bitmap, and any
 * other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
 */
package app.core;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Loads the device's wallpaper as a bitmap, for the lock screen's background. */
public final class BackgroundBitmapLoader {
    private BackgroundBitmapLoader() {
    }

    public static Bitmap load(Context context) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as a ColorDrawable report an intrinsic size of -1, and clamping to 1
        // keeps createBitmap from getting a size of zero or less, so such a wallpaper comes back
        // as a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
