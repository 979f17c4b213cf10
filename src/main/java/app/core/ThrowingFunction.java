/*
 * A function from Object to Object whose apply may throw LoadException.
 */
package app.core;

public interface ThrowingFunction {
    Object apply(Object obj) throws LoadException;
}
