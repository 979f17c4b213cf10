/*
 * Queue contract in which offer adds one or two non-null items and reports success, while poll may
 * return null and may throw.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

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
