package app.core;

/** A server answer whose status is not success. */
public class ApiException extends Exception {

    public ApiException(int code, String message) {
        super(code + ": " + message);
    }
}
