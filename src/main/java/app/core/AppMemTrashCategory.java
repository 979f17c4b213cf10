package app.core;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A group of the junk list: the memory of the apps running in the background.
 */
public class AppMemTrashCategory extends TrashCategory {

    public AppMemTrashCategory() {
        super(null);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        addItems(rawData, ConfigEntries.APP_MEM);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.app_mem_item);
    }
}
