/*
 * Holds one request for AdTaskManager. run is called when the task reaches the head of the queue.
 * It either only loads the ad or, given a container, loads and shows the ad there while its
 * activity is still alive.
 */
package app.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.fl.ad.SyncFLAdLoader;

import java.lang.ref.WeakReference;

/**
 * One queued request of a SyncFLAdLoader: load only, or load and show into a container with a
 * render view.
 */
public class AdTask {
    public final SyncFLAdLoader loader;
    /**
     * Held weakly so a queued task does not keep a closed screen in memory; the load-only form
     * holds a reference to null.
     */
    private final WeakReference<Activity> activityRef;
    private final ViewGroup container;
    private final AdRenderView renderView;

    public AdTask(SyncFLAdLoader loader) {
        this(loader, null, null, null);
    }

    public AdTask(SyncFLAdLoader loader, Activity activity, ViewGroup container, AdRenderView renderView) {
        this.loader = loader;
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.renderView = renderView;
    }

    void run() {
        // A null container marks the load-only form, whatever the activity.
        if (container == null) {
            loader.loadAd();
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // A finishing or destroyed activity is reported as a failure through the loader rather
            // than silently skipped.
            loader.notifyFailure(new AdError("activity gone"));
        } else {
            loader.loadAndShow(activity, container, renderView);
        }
    }
}
