package app.core;

/**
 * One thing a scan found: a file, a folder or a running app, with its size. {@code selected}
 * says whether it is ticked for cleaning when first shown.
 */
public class ConfigValue {
    public ConfigEntries category;
    public String path;
    public String name;
    public long size;
    public int count;
    public boolean directory;
    public boolean selected = true;
    public boolean locked;
}
