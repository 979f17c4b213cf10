package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A kind of junk in the junk list (the screen's "Source" groups), filled from a scan's result.
 */
public abstract class TrashCategory extends JunkItem {

    public TrashCategory(TrashCategory parent) {
        super(parent);
    }

    /** Adds the rows for this kind from the scan's items. */
    public abstract void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData);

    public void update(Map<ConfigEntries, List<ConfigValue>> rawData) {
        children.clear();
        size = 0;
        loadFiles(rawData);
        refresh();
        Collections.sort(children);
    }

    /** Adds a row for each item of the given kinds. */
    protected void addItems(Map<ConfigEntries, List<ConfigValue>> rawData, ConfigEntries... kinds) {
        for (ConfigEntries kind : kinds) {
            List<ConfigValue> items = rawData.get(kind);
            if (items != null) {
                for (ConfigValue item : items) {
                    addChild(new TrashFileItem(item, this));
                }
            }
        }
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_clean_item);
    }

    public boolean hasJunk() {
        return !children.isEmpty();
    }
}
