package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

/**
 * The colour that tells how much junk was found (green, orange, deep orange, red), told to its
 * listener on the main thread when it changes.
 */
public class ColorController {
    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

    private static final long MB = 1024L * 1024L;
    private final OnColorChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int color;

    public ColorController(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor(long bytes) {
        int res = bytes < MB ? R.color.color_07B856 : bytes < 100 * MB ? R.color.color_FF9E30
                : bytes < 1024 * MB ? R.color.color_FC7734 : R.color.color_F43A19;
        return ContextCompat.getColor(BoostApplication.getInstance(), res);
    }

    public void update(long bytes) {
        int next = getColor(bytes);
        if (next != color) {
            color = next;
            handler.post(() -> listener.onColorChanged(next));
        }
    }
}
