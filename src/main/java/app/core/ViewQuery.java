/*
 * Chains calls on one current view: id selects it, and text and image act on it only when it is
 * the matching widget type, otherwise doing nothing. image builds Glide RequestOptions from its
 * cache, width and fallback arguments and routes a loaded bitmap to the caller's BitmapCallback.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/** Sets a view's text or loads its image (through Glide): id(view) picks the view, text/image act on it. */
public class ViewQuery {
    private final Context context;
    private View view;

    public ViewQuery(Context context) {
        this.context = context;
    }

    public ViewQuery id(View view) {
        this.view = view;
        return this;
    }

    public ViewQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /** Loads url as a bitmap (from the memory/disk cache when asked) and hands it to the callback. */
    public ViewQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapCallback callback) {
        // For a view that is not an ImageView no load starts, so the callback is never called.
        if (!(view instanceof ImageView)) {
            return this;
        }
        ImageView imageView = (ImageView) view;
        RequestOptions options = new RequestOptions().skipMemoryCache(!memCache)
                .diskCacheStrategy(fileCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (targetWidth > 0) {
            // Asks for targetWidth pixels of width with the height left at original size; a
            // targetWidth of 0 or less leaves the sizing to Glide.
            options = options.override(targetWidth, Target.SIZE_ORIGINAL);
        }
        if (fallbackId > 0) {
            options = options.error(fallbackId);
        }
        Glide.with(context).asBitmap().load(url).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal failure handling, which
                // shows the fallback drawable when one was set; the callback is skipped.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                callback.callback(url, imageView, resource, new LoadStatus(dataSource));
                // Returning true tells Glide the resource is handled, so Glide does not put the
                // bitmap into the ImageView itself; showing it is up to the callback.
                return true;
            }
        }).into(imageView);
        return this;
    }
}
