package app.core;

/** A video of MediaStore, named by its row id. */
public class VideoItem extends ConfigValue {
    public String id;
}
