package app.core;

/**
 * What the junk list shows for a group while the scan runs: whether it is done and its size.
 */
public class GroupInfo {
    private boolean scanned;
    private long size;

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
