package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds back the main source's signal until the other Publisher emits an item or completes.
 *
 * @param <T> the main value type
 * @param <U> the other value type
 */
public final class TakeUntilMaybe<T, U> extends AbstractUpstreamMaybe<T, T> {

    public final SignalPublisher<U> otherSource;

    public TakeUntilMaybe(MaybeProducer<T> source, SignalPublisher<U> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        TakeUntilSubscriber<T, U> parent = new TakeUntilSubscriber<T, U>(observer, otherSource);
        source.subscribe(parent);
    }

    public static final class TakeUntilSubscriber<T, U>
            implements ResultObserver<T>, DisposableResource {

        public final TakeUntilMainObserver<T> mainObserver;

        public final SignalPublisher<U> other;

        public DisposableResource upstream;

        public TakeUntilSubscriber(ResultObserver<? super T> t, SignalPublisher<U> other) {
            this.mainObserver = new TakeUntilMainObserver<T>(t);
            this.other = other;
        }

        public void subscribeOther() {
            other.subscribe(mainObserver);
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            if (DisposableStates.validate(this.upstream, d)) {
                this.upstream = d;
                mainObserver.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            upstream = DisposableStates.DISPOSED;
            mainObserver.value = t;
            subscribeOther();
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableStates.DISPOSED;
            mainObserver.error = e;
            subscribeOther();
        }

        @Override
        public void onComplete() {
            upstream = DisposableStates.DISPOSED;
            subscribeOther();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableStates.DISPOSED;
            SubscriptionStates.cancel(mainObserver);
        }

        @Override
        public boolean isDisposed() {
            return mainObserver.get() == SubscriptionStates.CANCELLED;
        }
    }

    public static final class TakeUntilMainObserver<T> extends AtomicReference<SignalSubscription> implements SignalSubscriber<Object> {

        private static final long serialVersionUID = -1215060610805418006L;

        public final ResultObserver<? super T> downstream;
        public T value;

        public Throwable error;

        public TakeUntilMainObserver(ResultObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(SignalSubscription s) {
            SubscriptionStates.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            SignalSubscription current = get();
            if (current != SubscriptionStates.CANCELLED) {
                lazySet(SubscriptionStates.CANCELLED);
                current.cancel();
                onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            Throwable e = error;
            if (e == null) {
                downstream.onError(t);
            } else {
                downstream.onError(new CombinedException(e, t));
            }
        }

        @Override
        public void onComplete() {
            Throwable e = error;
            if (e != null) {
                downstream.onError(e);
                return;
            }

            T v = value;
            if (v != null) {
                downstream.onSuccess(v);
                return;
            }

            downstream.onComplete();
        }
    }
}
