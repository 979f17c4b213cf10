package app.core;

/**
 * A loaded value of a ListItem.
 */
public class DataItem {

    public final int type;
    public final Object value;

    public DataItem(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
