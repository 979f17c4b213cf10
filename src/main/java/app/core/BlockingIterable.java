/*
 * Turns a Flowable into an Iterable that never waits. Each iterator() call subscribes a fresh
 * LatestSubscriber, seeded with initialValue, that keeps only the most recent signal, and the
 * iterator reads that signal on demand. Values can therefore repeat or be skipped, because next()
 * returns whatever arrived last. Iteration ends only once the source completes, and a source error
 * is rethrown from next().
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import io.reactivex.Flowable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.subscribers.DefaultSubscriber;

public final class BlockingIterable<T> implements Iterable<T> {
    public final Flowable<T> source;
    public final T initialValue;

    public BlockingIterable(Flowable<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        // Each iterator gets its own subscription, so two iterators over the same object subscribe
        // to the source twice.
        LatestSubscriber<T> subscriber = new LatestSubscriber<>(this.initialValue);
        this.source.subscribe(subscriber);
        return subscriber.getIterator();
    }

    public static final class LatestSubscriber<T> extends DefaultSubscriber<T> {
        /**
         * Volatile because the source's thread writes it while the iterator's thread reads it. It
         * holds a NotificationLite-encoded value, a completion or an error.
         */
        public volatile Object latest;

        public LatestSubscriber(T value) {
            this.latest = NotificationLite.next(value);
        }

        public LatestSubscriber<T>.LatestIterator getIterator() {
            return new LatestIterator();
        }

        @Override
        public void onComplete() {
            this.latest = NotificationLite.complete();
        }

        @Override
        public void onError(Throwable th) {
            this.latest = NotificationLite.error(th);
        }

        @Override
        public void onNext(T value) {
            this.latest = NotificationLite.next(value);
        }

        public final class LatestIterator implements Iterator<T> {
            private Object current;

            @Override
            public boolean hasNext() {
                Object value = LatestSubscriber.this.latest;
                this.current = value;
                // An error counts as having a next element, so the following next() call is the
                // one that throws.
                return !NotificationLite.isComplete(value);
            }

            @Override
            public T next() {
                try {
                    // Without a preceding hasNext(), the latest signal is read here instead.
                    if (this.current == null) {
                        this.current = LatestSubscriber.this.latest;
                    }
                    if (!NotificationLite.isComplete(this.current)) {
                        if (!NotificationLite.isError(this.current)) {
                            return NotificationLite.getValue(this.current);
                        }
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(this.current));
                    }
                    throw new NoSuchElementException();
                } finally {
                    // Clearing the snapshot makes the next call read the latest signal afresh,
                    // even if hasNext() is skipped.
                    this.current = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
