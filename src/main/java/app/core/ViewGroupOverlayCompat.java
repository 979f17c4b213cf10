/*
 * Implements ViewGroupOverlayImpl by forwarding add and remove calls, for both drawables and
 * views, to the platform overlay of one ViewGroup. That overlay is fetched once in the
 * constructor.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * ViewGroup.getOverlay exists only from API 18, so callers must check the SDK level before
 * constructing this.
 */
@RequiresApi(18)
public class ViewGroupOverlayCompat implements ViewGroupOverlayImpl {
    private final ViewGroupOverlay overlay;

    public ViewGroupOverlayCompat(@NonNull ViewGroup viewGroup) {
        this.overlay = viewGroup.getOverlay();
    }

    @Override
    public void add(@NonNull Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void remove(@NonNull Drawable drawable) {
        this.overlay.remove(drawable);
    }

    @Override
    public void add(@NonNull View view) {
        // The platform overlay removes the view from any current parent before adding it.
        this.overlay.add(view);
    }

    @Override
    public void remove(@NonNull View view) {
        this.overlay.remove(view);
    }
}
