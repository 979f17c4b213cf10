package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a copy of a bitmap with BitmapUtils' stack blur. */
public class BitmapBlur {
    public BitmapBlur(Context context) {
    }

    public Bitmap blur(int radius, Bitmap source) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        BitmapUtils.stackBlur(copy, radius);
        return copy;
    }
}
