package app.core;

import android.app.Activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Tells a listener whether the navigation bar shows, and how tall it is, each time the window insets change.
 */
public class NavigationBarUtils {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible, int height);
    }

    public static void addVisibilityListener(Activity activity, OnVisibilityChangedListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) -> {
            int height = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            listener.onVisibilityChanged(height > 0, height);
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }
}
