package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.fl.ad.SyncFLAdLoader;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Runs the SyncFLAdLoader requests one at a time, on the main thread: a request starts when the one
 * before it has answered (its loader is removed).
 */
public class AdTaskManager {
    private static final AdTaskManager instance = new AdTaskManager();
    private final ArrayDeque<AdTask> waiting = new ArrayDeque<>();
    private AdTask running;

    public static AdTaskManager getInstance() {
        return instance;
    }

    public void enqueue(AdTask task) {
        waiting.add(task);
        startNext();
    }

    /** Whether a request waits behind the running one. */
    public boolean hasPending() {
        return !waiting.isEmpty();
    }

    /** The loader's request is over (or dropped): forget it and start the next one. */
    public void remove(SyncFLAdLoader loader) {
        if (loader == null) {
            return;
        }
        waiting.removeIf(task -> task.loader == loader);
        if (running != null && running.loader == loader) {
            running = null;
            startNext();
        }
    }

    /** The screen is gone: drop the requests of its loaders. */
    public void detach(LifecycleOwner owner) {
        Iterator<AdTask> it = waiting.iterator();
        while (it.hasNext()) {
            if (it.next().loader.getLifecycleOwner() == owner) {
                it.remove();
            }
        }
        if (running != null && running.loader.getLifecycleOwner() == owner) {
            running = null;
            startNext();
        }
    }

    private void startNext() {
        if (running == null && !waiting.isEmpty()) {
            running = waiting.poll();
            running.run();
        }
    }
}
