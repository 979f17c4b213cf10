package app.core;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** One cached entry: id, key, value, the app's label and extra data; the icon is looked up at start. */
@Entity(tableName = "second_entity")
public class SecondEntity {

    @PrimaryKey
    private int id;
    private String key;
    private String value;
    private String label;
    private String extra;
    @Ignore
    private String iconData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The app's name, the key of its icon. */
    public String getName() {
        return label;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }
}
