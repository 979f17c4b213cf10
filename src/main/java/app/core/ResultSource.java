package app.core;

/** What a ResultMapper reads from. */
public interface ResultSource {
}
