/*
 * Wraps Glide in a small builder. A factory method picks the RequestManager for a view, an
 * activity or a context. loadUrl or loadResource then starts a request, apply adds options, and
 * into starts loading into the ImageView. Calls must come in that order, because apply and into
 * use the request that a load call created.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** Loads an image (a URL or a drawable resource) into an ImageView through Glide. */
public final class ImageLoader {
    private final RequestManager manager;
    /**
     * Null until a load method runs. Each load replaces the request, which drops any options
     * applied to the earlier one.
     */
    private RequestBuilder<Drawable> request;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public static ImageLoader forActivity(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader forContext(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageLoader loadUrl(String url) {
        request = manager.load(url);
        return this;
    }

    public ImageLoader loadResource(int resId) {
        request = manager.load(resId);
        return this;
    }

    public ImageLoader apply(ImageOptions options) {
        request = request.apply(options.toRequestOptions());
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
