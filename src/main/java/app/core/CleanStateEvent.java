package app.core;

/**
 * Posted on the event bus by the junk-clean screen when its scan or clean ends, with the junk found
 * (the dashboard hears it as its scan event).
 */
public class CleanStateEvent {
    private final boolean finished;
    private final long size;

    public CleanStateEvent(boolean finished) {
        this(finished, 0L);
    }

    public CleanStateEvent(boolean finished, long size) {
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
