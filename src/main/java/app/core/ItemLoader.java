/*
 * Runs the items in list order on a single new thread for each start() call. For each item it
 * reports the start, loads the item's data with the app context, passes that same result to
 * onItemLoaded and then to onItemUpdated, and finally reports the finish.
 */
package app.core;

import java.util.List;

/**
 * Loads its items in turn on a worker thread and reports each value.
 */
public class ItemLoader implements Runnable {

    private final List<ListItem> items;
    private final ItemListener listener;

    public ItemLoader(List<ListItem> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Each call starts a new thread over the same list, so calling it twice loads every item twice
     * and reports both passes to the same listener.
     */
    public void start() {
        new Thread(this, "ItemLoader").start();
    }

    @Override
    public void run() {
        for (ListItem item : items) {
            listener.onLoadStarted(item.getType());
            // load runs on this worker thread, so each item waits for the one before it, and an
            // exception here ends the thread and skips the remaining items.
            DataItem data = item.load(WifiSignalUtils.getContext());
            listener.onItemLoaded(item.getType(), data);
            listener.onItemUpdated(item.getType(), data);
            listener.onLoadFinished(item.getType());
        }
    }
}
