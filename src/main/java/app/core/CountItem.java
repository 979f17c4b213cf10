package app.core;

import android.content.Context;

/**
 * Counts the devices online in the local network (type 8): the neighbours that WifiUtils.scanNeighbors finds;
 * the value is the list of devices.
 */
public class CountItem implements ListItem {

    private final int type;

    public CountItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public DataItem load(Context context) {
        return new DataItem(type, WifiUtils.scanNeighbors());
    }
}
