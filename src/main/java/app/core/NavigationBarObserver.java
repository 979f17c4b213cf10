package app.core;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** Tells a screen whether the navigation bar shows and how high it is, now and whenever that changes. */
public final class NavigationBarObserver {
    public interface Callback {
        void onChanged(boolean visible, int heightPx);
    }

    private NavigationBarObserver() {
    }

    public static void observe(Activity activity, Callback callback) {
        View decor = activity.getWindow().getDecorView();
        decor.setOnApplyWindowInsetsListener((view, insets) -> {
            int height = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            callback.onChanged(height > 0, height);
            return view.onApplyWindowInsets(insets);
        });
    }
}
