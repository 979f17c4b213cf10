package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/** Options of an ImageLoader request: size, placeholder, transformations. */
public class ImageOptions {
    private RequestOptions options = new RequestOptions();

    /** The size to load at; Integer.MIN_VALUE (Glide's SIZE_ORIGINAL) keeps the image's own size. */
    public ImageOptions overrideSize(int size) {
        options = options.override(size);
        return this;
    }

    public ImageOptions placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    @SafeVarargs
    public final ImageOptions transform(Transformation<Bitmap>... transformations) {
        options = options.transform(transformations);
        return this;
    }

    RequestOptions toRequestOptions() {
        return options;
    }
}
