package app.core;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A group of the junk list: logs, temp files, thumbnails, empty folders and what uninstalled apps left.
 */
public class MiscTrashCategory extends TrashCategory {

    public MiscTrashCategory() {
        super(null);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        addItems(rawData, ConfigEntries.LOG_FILE, ConfigEntries.TEMP_FILE, ConfigEntries.THUMBNAIL, ConfigEntries.EMPTY_FOLDER,
                ConfigEntries.UNINSTALLED_APP);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.misc_trash_item);
    }
}
