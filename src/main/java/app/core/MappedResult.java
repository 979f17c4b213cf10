package app.core;

/** What a ResultMapper makes of a ResultSource. */
public class MappedResult<T> {
}
