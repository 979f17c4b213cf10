package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Receives a bitmap that ViewQuery loaded for an ImageView; by default it shows it. */
public class BitmapCallback {
    public void callback(String url, ImageView view, Bitmap bitmap, LoadStatus status) {
        view.setImageBitmap(bitmap);
    }
}
