package app.core;

import com.app.booster.R;

import java.util.List;
import java.util.Map;

/**
 * A group of the junk list: APK files on the storage.
 */
public class ApkTrashCategory extends TrashCategory {

    public ApkTrashCategory() {
        super(null);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        addItems(rawData, ConfigEntries.APK_FILE);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.apk_trash_item);
    }
}
