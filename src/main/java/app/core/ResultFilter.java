package app.core;

/** Decides which rows a PageDatabase lookup keeps. */
public interface ResultFilter<T> {
    boolean accept(T entry);
}
