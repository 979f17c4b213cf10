/*
 * Holds one photo's id, path, size, pixel count and hash. Checked can be set from anywhere, while
 * best, pixels and hash are only reachable from inside the package.
 */
package app.core;

/** A photo of the device's MediaStore, as the similar-photo scan sees it. */
public class SimilarImageItem {
    private final long id;
    private final String path;
    private final long size;
    private final int pixels;
    /**
     * Package-private so that code in this package can read the hash directly without a getter.
     */
    final long hash;
    private boolean checked;
    /**
     * Only setBest changes this, and that method is package-private, so only code inside the
     * package can mark a photo as best.
     */
    private boolean best;

    public SimilarImageItem(long id, String path, long size, int pixels, long hash) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.pixels = pixels;
        this.hash = hash;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isBest() {
        return best;
    }

    void setBest(boolean best) {
        this.best = best;
    }

    int getPixels() {
        return pixels;
    }
}
