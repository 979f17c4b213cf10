package app.core;

/** A server answer: its status and, on success, its data. */
public class BaseResponse<T> {
    private ResponseStatus status;
    private T data;

    public ResponseStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + (status == null ? "" : status.getCode()) + ", data=" + data + "}";
    }
}
