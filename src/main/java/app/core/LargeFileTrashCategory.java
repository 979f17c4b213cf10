package app.core;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A group of the junk list: large files (not ticked at first).
 */
public class LargeFileTrashCategory extends TrashCategory {

    public LargeFileTrashCategory() {
        super(null);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        addItems(rawData, ConfigEntries.LARGE_FILE);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.large_file_item);
    }
}
