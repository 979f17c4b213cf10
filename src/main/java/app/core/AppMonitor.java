/*
 * Registers one shared callback with the application context, so the system's memory warnings
 * reach Glide's in-memory image cache.
 */
package app.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;

/** Watches the app's memory: when the system asks, it gives back the image cache. */
public class AppMonitor implements ComponentCallbacks2 {

    private static final AppMonitor instance = new AppMonitor();
    private Context context;

    public static AppMonitor getInstance() {
        return instance;
    }

    public void start(Context context) {
        // Registers only once and ignores later calls. The callbacks fire only after registration,
        // so context is set whenever they run.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.context.registerComponentCallbacks(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Passes the system's trim level to Glide, which decides from that level how much of its
        // cache to drop.
        Glide.get(context).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
