package app.core;

public interface ThrowingIntLoader<T>
{

    @NonNull
    T load(int i)
        throws Exception;
}
