package app.core;

/**
 * A group of items inside a kind of junk.
 */
public abstract class TrashGroup extends TrashCategory {

    public TrashGroup(TrashCategory parent) {
        super(parent);
    }
}
