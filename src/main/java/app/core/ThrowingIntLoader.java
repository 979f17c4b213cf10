/*
 * Maps an int argument to a non-null result and may throw a checked exception.
 */
package app.core;

import io.reactivex.annotations.NonNull;

public interface ThrowingIntLoader<T>
{

    @NonNull
    T load(int i)
        throws Exception;
}
