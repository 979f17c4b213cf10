package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** View helpers: run after layout, the elevation of a view's parents, fitting a view to its parent. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Runs the action once the view has been laid out (at once if it already is). */
    public static void runAfterLayout(View view, Runnable action) {
        if (view.isLaidOut()) {
            action.run();
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    action.run();
                }
            });
        }
    }

    /** The sum of the elevations of the view's parents. */
    public static float getParentAbsoluteElevation(View view) {
        float elevation = 0;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            elevation += ((View) parent).getElevation();
        }
        return elevation;
    }

    /** Makes the view no wider than its parent, keeping its aspect ratio. */
    public static void adjustView(View view) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        int available = ((View) view.getParent()).getWidth();
        int width = view.getWidth();
        if (width > available && available > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = view.getHeight() * available / width;
            params.width = available;
            view.setLayoutParams(params);
        }
    }
}
