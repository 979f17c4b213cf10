package app.core;

import java.io.Serializable;

/** A photo ticked or unticked on a detail screen, broadcast back to the list that shows it. */
public class ImageChangeEvent implements Serializable {
    public int position;
    private final String path;
    private final boolean checked;

    public ImageChangeEvent(int position, String path, boolean checked) {
        this.position = position;
        this.path = path;
        this.checked = checked;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }
}
