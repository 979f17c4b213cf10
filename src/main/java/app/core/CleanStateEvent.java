package app.core;

/**
 * Posted on the event bus when a junk scan or clean ends, with the junk left.
 */
public class CleanStateEvent {
    public final boolean cleaning;
    public final long size;

    public CleanStateEvent(boolean cleaning) {
        this(cleaning, 0L);
    }

    public CleanStateEvent(boolean cleaning, long size) {
        this.cleaning = cleaning;
        this.size = size;
    }
}
