package app.core;

import java.util.ArrayList;
import java.util.List;

/** Photos that look alike; the key is the path of the photo that opened the group. */
public class ImageGroup {
    private final String key;
    private final List<SimilarImageItem> images = new ArrayList<>();

    public ImageGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<SimilarImageItem> getImages() {
        return images;
    }
}
