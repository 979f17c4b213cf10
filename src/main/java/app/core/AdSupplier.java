package app.core;

/** Hands out a value when asked: an ad policy's condition, or a fresh view for each ad. */
public interface AdSupplier<T> {
    T call();
}
