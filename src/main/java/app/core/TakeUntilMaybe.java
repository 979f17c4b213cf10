/*
 * Stores the terminal signal of a MaybeSource instead of forwarding it, then subscribes to the
 * other Publisher and releases the stored outcome only when that Publisher emits its first item or
 * completes. TakeUntilSubscriber observes the main source; on success, error or completion it
 * records the value or error in TakeUntilMainObserver and subscribes that observer to the other
 * source. TakeUntilMainObserver then chooses the single downstream signal. Downstream receives
 * TakeUntilSubscriber as its Disposable, and disposing it cancels both sides.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Holds back the main source's signal until the other Publisher emits an item or completes.
 *
 * @param <T> the main value type
 * @param <U> the other value type
 */
public final class TakeUntilMaybe<T, U> extends AbstractUpstreamMaybe<T, T> {

    public final Publisher<U> otherSource;

    public TakeUntilMaybe(MaybeSource<T> source, Publisher<U> other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Only the main source is subscribed here; the other Publisher is subscribed later, from a
        // terminal event, so it never starts if the main source never terminates.
        TakeUntilSubscriber<T, U> parent = new TakeUntilSubscriber<T, U>(observer, otherSource);
        source.subscribe(parent);
    }

    public static final class TakeUntilSubscriber<T, U>
            implements MaybeObserver<T>, Disposable {

        public final TakeUntilMainObserver<T> mainObserver;

        public final Publisher<U> other;

        public Disposable upstream;

        public TakeUntilSubscriber(MaybeObserver<? super T> t, Publisher<U> other) {
            this.mainObserver = new TakeUntilMainObserver<T>(t);
            this.other = other;
        }

        public void subscribeOther() {
            other.subscribe(mainObserver);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, so downstream receives onSubscribe at most
            // once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                mainObserver.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            // The value is stored before the other source is subscribed, because that source may
            // signal synchronously during subscribe and must already see it. Marking upstream
            // DISPOSED keeps a later dispose away from the finished source.
            upstream = DisposableHelper.DISPOSED;
            mainObserver.value = t;
            subscribeOther();
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            mainObserver.error = e;
            subscribeOther();
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            subscribeOther();
        }

        @Override
        public void dispose() {
            // Disposes the main source's Disposable, then cancels the other subscription through
            // the observer's reference.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
            SubscriptionHelper.cancel(mainObserver);
        }

        @Override
        public boolean isDisposed() {
            // True after dispose and also after the other source's first item, because both put
            // CANCELLED in the reference; completion of the other source alone does not set it.
            return mainObserver.get() == SubscriptionHelper.CANCELLED;
        }
    }

    /**
     * The AtomicReference slot holds the other source's Subscription, so cancellation from dispose
     * and from onNext races safely through one field.
     */
    public static final class TakeUntilMainObserver<T> extends AtomicReference<Subscription> implements Subscriber<Object> {

        private static final long serialVersionUID = -1215060610805418006L;

        public final MaybeObserver<? super T> downstream;
        public T value;

        public Throwable error;

        public TakeUntilMainObserver(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Requests an unbounded amount; setOnce accepts only the first Subscription placed in
            // the slot.
            SubscriptionHelper.setOnce(this, s, Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            // The slot is marked CANCELLED before cancel is called, so an item that arrives again
            // during cancel sees CANCELLED and is ignored; only the first item releases the
            // result.
            Subscription current = get();
            if (current != SubscriptionHelper.CANCELLED) {
                lazySet(SubscriptionHelper.CANCELLED);
                current.cancel();
                onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // If the main source had already failed, both errors reach downstream together inside
            // a CompositeException.
            Throwable e = error;
            if (e == null) {
                downstream.onError(t);
            } else {
                downstream.onError(new CompositeException(e, t));
            }
        }

        @Override
        public void onComplete() {
            // Priority: a stored error first, then a stored value, and otherwise empty completion,
            // which is what a main source that completed without a value leads to.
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
