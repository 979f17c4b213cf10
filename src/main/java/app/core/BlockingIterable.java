package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.core.jo4;
import app.core.mx3;
import app.core.rn4;
import app.core.xn4;

public final class BlockingIterable<T> implements Iterable<T> {
    public final mx3<T> source;
    public final T initialValue;

    public BlockingIterable(mx3<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
        LatestSubscriber<T> subscriber = new LatestSubscriber<>(this.initialValue);
        this.source.a(subscriber);
        return subscriber.getIterator();
    }

    public static final class LatestSubscriber<T> extends jo4<T> {
        public volatile Object latest;

        public LatestSubscriber(T value) {
            this.latest = xn4.next(value);
        }

        public LatestSubscriber<T>.LatestIterator getIterator() {
            return new LatestIterator();
        }

        @Override
        public void onComplete() {
            this.latest = xn4.complete();
        }

        @Override
        public void onError(Throwable th) {
            this.latest = xn4.error(th);
        }

        @Override
        public void onNext(T value) {
            this.latest = xn4.next(value);
        }

        public final class LatestIterator implements Iterator<T> {
            private Object current;

            @Override
            public boolean hasNext() {
                Object obj = LatestSubscriber.this.latest;
                this.current = obj;
                return !xn4.isComplete(obj);
            }

            @Override
            public T next() {
                try {
                    if (this.current == null) {
                        this.current = LatestSubscriber.this.latest;
                    }
                    if (!xn4.isComplete(this.current)) {
                        if (!xn4.isError(this.current)) {
                            return xn4.getValue(this.current);
                        }
                        throw rn4.f(xn4.getError(this.current));
                    }
                    throw new NoSuchElementException();
                } finally {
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
