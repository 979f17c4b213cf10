/*
 * Supplies a value of type T on each get call, taking no arguments.
 */
package app.core;

public interface ValueSupplier<T> {
    T get();
}
