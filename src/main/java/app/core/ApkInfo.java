package app.core;

import java.io.File;

/**
 * An APK file found on the storage: what package it holds and whether that package is installed.
 */
public class ApkInfo {
    public String path;
    public String packageName;
    public String label;
    public String versionName;
    public long size;
    public boolean installed;

    /** The scan item for this APK; ticked when its package is installed already. */
    public ConfigValue toItem() {
        ConfigValue item = new ConfigValue();
        item.category = ConfigEntries.APK_FILE;
        item.path = path;
        item.name = label != null ? label : new File(path).getName();
        item.size = size;
        item.count = 1;
        item.selected = installed;
        return item;
    }
}
