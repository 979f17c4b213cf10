/*
 * Glide target that shows a loaded Drawable in an ImageView. getDrawable hands the resource back
 * unchanged, so no conversion happens before display.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ThumbnailImageViewTarget;

public class DrawableImageViewTarget extends ThumbnailImageViewTarget<Drawable> {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    /**
     * @deprecated Use {@link #DrawableImageViewTarget(ImageView)}.
     */
    @Deprecated
    public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
        // Passes waitForLayout straight to the superclass, which decides whether sizing waits for
        // layout.
        super(view, waitForLayout);
    }

    @Override
    public Drawable getDrawable(Drawable resource) {
        // Identity conversion, because the resource type already is Drawable.
        return resource;
    }
}
