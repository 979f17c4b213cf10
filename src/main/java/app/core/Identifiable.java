package app.core;

/** An item with a numeric id. */
public interface Identifiable {
    long getId();
}
