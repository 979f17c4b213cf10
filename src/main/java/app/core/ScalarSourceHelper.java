package app.core;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

/**
 * Short cut for a source that holds at most one value known at subscription time (a Callable source):
 * maps that value straight to its CompletableSource instead of subscribing to the source.
 */
public final class ScalarSourceHelper {

    private ScalarSourceHelper() {
    }

    /** @return false if the source is not a Callable, so the caller subscribes to it as usual */
    @SuppressWarnings("unchecked")
    public static <T> boolean trySubscribe(Object source, Function<? super T, ? extends CompletableSource> mapper,
                                           CompletableObserver observer) {
        if (!(source instanceof Callable)) {
            return false;
        }
        CompletableSource next = null;
        try {
            T item = ((Callable<T>) source).call();
            if (item != null) {
                next = ObjectHelper.requireNonNull(mapper.apply(item), "The mapper returned a null CompletableSource");
            }
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return true;
        }
        if (next == null) {
            EmptyDisposable.complete(observer);
        } else {
            next.subscribe(observer);
        }
        return true;
    }
}
