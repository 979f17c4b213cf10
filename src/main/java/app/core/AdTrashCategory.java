/*
 * Sorts ad-related junk files from a scan into named groups under one ad category, for a cleanup
 * list. loadFiles takes the AD_FILE entries and looks up each file's cleaned path in a static
 * path-to-name table. It then builds one AdGroup per resulting name. Each group wraps its files as
 * leaf items and sorts them. Icons and titles come from app resources through the inherited
 * context.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdTrashCategory extends TrashCategory {

    private static final String adKey = StringDecoder.decode("");
    /**
     * Parsed once by Gson when the class loads and shared by all instances; keys are cleaned file
     * paths, values are ad names used as group titles.
     */
    private static HashMap<String, String> adNameMap = new Gson().fromJson(StringDecoder.decode(""), new TypeToken<HashMap<String, String>>() {
    }.getType());

    private ScanManager scanner;

    public AdTrashCategory() {
        super(null);
        scanner = ScanManager.getInstance();
    }

    public AdTrashCategory(TrashCategory parent) {
        super(parent);
    }

    @Override
    public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {
        List<ConfigValue> adConfigValues = rawData.get(ConfigEntries.AD_FILE);
        // When AD_FILE is absent or empty, no groups are added and refresh is not called.
        if (adConfigValues != null && !adConfigValues.isEmpty()) {
            // Group the ad files by the ad name mapped from their normalized path
            Map<String, ArrayList<ConfigValue>> groupedResult = new HashMap<>();
            for (ConfigValue item : adConfigValues) {

                // Fallback group name, so every file whose path has no entry in adNameMap ends up
                // in one shared group.
                String keyName = StringDecoder.decode("");
                // replaceAll treats its first argument as a regex, so the lookup key is the path
                // with every match removed.
                String itemPath = item.path.replaceAll(StringDecoder.decode(""), "");
                if (adNameMap.containsKey(itemPath)) {
                    keyName = adNameMap.get(itemPath);
                }

                ArrayList<ConfigValue> paths;
                if (!groupedResult.containsKey(keyName)) {
                    paths = new ArrayList<>();
                    groupedResult.put(keyName, paths);
                } else {
                    paths = groupedResult.get(keyName);
                }
                paths.add(item);
            }
            // HashMap key order is arbitrary, so groups are added in no fixed order and sorted
            // only afterwards. For example, three files where two map to the same name yield two
            // groups.
            Set<String> keys = groupedResult.keySet();
            for (String adName : keys) {
                addChild(new AdGroup(adName, this, groupedResult.get(adName)));
            }
            refresh();
            Collections.sort(children);
        }
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_clean_ad_item);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.ad_trash_item);
    }

    public class AdFileItem extends TrashFileItem {

        public AdFileItem(ConfigValue value) {
            super(value, AdTrashCategory.this);
        }

        @Override
        public Drawable getIcon() {
            return ContextCompat.getDrawable(AdTrashCategory.this.context, R.drawable.icon_trash_clean_ad_item);
        }

        @Override
        public String getTitle() {
            return value.name;
        }
    }

    /**
     * Built fully in its constructor, so it starts expanded and checked with its children already
     * added and sorted.
     */
    public static class AdGroup extends TrashGroup {

        private String adName;

        public AdGroup(String adName, TrashCategory parent, ArrayList<ConfigValue> valueList) {
            super(parent);
            this.adName = adName;
            expanded = true;
            checked = true;

            for (final ConfigValue value : valueList) {
                // Each file becomes an anonymous item parented to this group and titled by the
                // entry's name.
                addChild(new TrashFileItem(value, AdGroup.this) {
                    @Override
                    public Drawable getIcon() {
                        return ContextCompat.getDrawable(AdGroup.this.context, R.drawable.icon_trash_clean_ad_item);
                    }

                    @Override
                    public String getTitle() {
                        return value.name;
                    }
                });
            }
            refresh();
            Collections.sort(children);
        }

        @Override
        public Drawable getIcon() {
            return context.getDrawable(R.drawable.icon_ad_trash_dir);
        }

        @Override
        public String getTitle() {
            return adName;
        }

        @Override
        public void loadFiles(Map<ConfigEntries, List<ConfigValue>> rawData) {

        }
    }
}
