package app.core;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A group of the junk list: the cache files of installed apps.
 */
public class AppTrashCategory extends TrashCategory {

    public AppTrashCategory() {
        super(null);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        addItems(rawData, ConfigEntries.APP_TRASH_FILE);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.app_trash_item);
    }
}
