/*
 * A plain holder that a scan fills through setters. Only the size is read back; the other values
 * appear only in toString.
 */
package app.core;

/** One file a BaseScanTaskHandler found: its type (the scan path's kind), name, path, size and time. */
public class FileContainer {
    private String type;
    private String name;
    private String path;
    private long size;
    private long lastModified;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Fields that were never set print as null for text and 0 for numbers.
     */
    @Override
    public String toString() {
        return "FileContainer{type=" + type + ", name=" + name + ", path=" + path + ", size=" + size
                + ", lastModified=" + lastModified + "}";
    }
}
