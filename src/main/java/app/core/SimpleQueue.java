package app.core;

public interface SimpleQueue<T>
{

    void clear();

    boolean isEmpty();

    boolean offer(@NonNull T t);

    boolean offer(@NonNull T t, @NonNull T t1);

    @Nullable
    T poll()
        throws Exception;
}
