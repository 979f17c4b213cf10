package app.core;

/** Thrown by a ThrowingFunction that cannot load its result. */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
