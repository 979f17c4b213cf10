package app.core;

/** The status part of a server answer: a code (200 is success) and its message. */
public class ResponseStatus {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
