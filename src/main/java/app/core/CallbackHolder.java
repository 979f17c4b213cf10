package app.core;

/** Holds the callback of an ad request; the loader clears it when its screen is destroyed. */
public class CallbackHolder<T> {
    private volatile T callback;

    public CallbackHolder(T callback) {
        this.callback = callback;
    }

    public T get() {
        return callback;
    }

    public void set(T callback) {
        this.callback = callback;
    }
}
