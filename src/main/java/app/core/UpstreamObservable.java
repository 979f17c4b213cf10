package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * An Observable operator that subscribes to one upstream ObservableSource (RxJava's own base for this is
 * package-private).
 */
public abstract class UpstreamObservable<T, U> extends Observable<U> {
    protected final ObservableSource<T> source;

    protected UpstreamObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
