package app.core;

/** A photo of a MediaStore bucket; buckets list their photos newest first. */
public class MediaItem extends ConfigValue implements Comparable<MediaItem> {
    public String id;
    public String thumbnailPath;
    public long date;
    public boolean checked;

    @Override
    public int compareTo(MediaItem other) {
        return Long.compare(other.date, date);
    }
}
