package app.core;

/** What holds a component (see ComponentBase). */
public interface ComponentHost {
}
