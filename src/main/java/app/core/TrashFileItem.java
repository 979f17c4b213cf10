/*
 * Wraps one ConfigValue as a leaf row under a TrashCategory. The row copies the value's size and
 * selection once, at construction. collectChecked then returns the wrapped value only while the
 * row is ticked.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

/**
 * One item a scan found, as a row of the junk list.
 */
public class TrashFileItem extends JunkItem {
    protected final ConfigValue value;

    public TrashFileItem(ConfigValue value, TrashCategory parent) {
        super(parent);
        this.value = value;
        this.size = value.size;
        this.checked = value.selected;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        // Without a name the title falls back to the last path segment, so "/sdcard/a/b.log" gives
        // "b.log".
        return value.name != null ? value.name : new File(value.path).getName();
    }

    public ConfigValue getValue() {
        return value;
    }

    @Override
    public void collectChecked(List<ConfigValue> out) {
        if (checked) {
            out.add(value);
        }
    }
}
