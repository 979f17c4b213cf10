/*
 * Describes a found file: its modification time, kind, pixel size and tick flag. The full
 * constructor also fills in the base class's name, path and size.
 */
package app.core;

/**
 * A file found with its name, date and kind (large files, photos to recover).
 */
public class ImageItem extends ConfigValue {
    public long extra;
    public long modified;
    public int type;
    public long fileId;
    public int width;
    public int height;
    public boolean checked;

    public ImageItem() {
    }

    public ImageItem(String name, String path, long size, long modified, boolean checked, int width, int height) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.checked = checked;
        this.width = width;
        this.height = height;
        // count is set to 1 only in this constructor; the no-argument constructor leaves it as the
        // base class sets it.
        this.count = 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
