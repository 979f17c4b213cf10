package app.core;

import java.util.List;

/** A MediaStore folder (bucket) of photos, with their number and total size. */
public class MediaBucket {
    public String bucketId;
    public String name;
    public ConfigEntries type;
    public List<MediaItem> items;
    public int count;
    public long size;
    public boolean checked;
    public boolean selected;
}
