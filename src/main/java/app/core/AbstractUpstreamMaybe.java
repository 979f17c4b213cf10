package app.core;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * A Maybe operator that subscribes to one upstream MaybeSource (RxJava's own base for this is package-private).
 */
public abstract class AbstractUpstreamMaybe<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    protected AbstractUpstreamMaybe(MaybeSource<T> source) {
        this.source = source;
    }
}
