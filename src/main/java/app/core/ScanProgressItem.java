package app.core;

/**
 * One progress report of the junk scan: the path being read, the percent done, the junk found.
 */
public class ScanProgressItem {
    private String label;
    private long size;
    private int percent;

    public ScanProgressItem() {
    }

    public ScanProgressItem(String label, long size, int percent) {
        this.label = label;
        this.size = size;
        this.percent = percent;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
