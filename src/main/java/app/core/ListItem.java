package app.core;

/**
 * An item that ItemLoader loads: its type says what it counts or reads.
 */
public interface ListItem {

    int getType();

    /** Loads the item's value (on ItemLoader's thread). */
    DataItem load(android.content.Context context);
}
