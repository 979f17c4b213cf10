package app.core;

/**
 * ItemLoader's callbacks, called from its thread.
 */
public interface ItemListener {

    void onLoadStarted(int type);

    void onItemLoaded(int type, DataItem item);

    void onItemUpdated(int type, DataItem item);

    void onLoadFinished(int type);
}
