package app.core;

import android.content.Context;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Counts the devices online in the local network (type 8): the neighbour table's entries
 * (NetworkScanPresenter's setting and parsing); the value is the list of devices.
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
        String table = context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE)
                .getString(NetworkScanPresenter.KEY_NEIGHBOUR_TABLE, NetworkScanPresenter.DEFAULT_NEIGHBOUR_TABLE);
        try (Reader reader = new FileReader(table)) {
            return new DataItem(type, NetworkScanPresenter.parseNeighbours(reader));
        } catch (IOException e) {
            return new DataItem(type, new ArrayList<>());
        }
    }
}
