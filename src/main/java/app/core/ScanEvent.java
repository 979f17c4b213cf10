package app.core;

/** EventBus event: the junk scan's progress (the size found so far) or its end. */
public class ScanEvent {
    private final boolean finished;
    private final long size;

    public ScanEvent(boolean finished, long size) {
        this.finished = finished;
        this.size = size;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getSize() {
        return size;
    }
}
