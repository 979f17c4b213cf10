/*
 * Turns an ObservableSource into a Single that succeeds with the last item the source emits, or
 * with a fallback value when the source completes empty, and fails with NoSuchElementException
 * when there is neither. subscribeActual subscribes one SingleJustObserver per Single subscriber;
 * that observer buffers the latest item, is handed downstream as its Disposable and passes errors
 * through unchanged.
 */
package app.core;

import java.util.NoSuchElementException;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * 将缓冲的 item 反馈给 onSuccess
 */
public final class SingleJustObservable<T>  extends Single<T> {

    public final ObservableSource<T> source;

    public final T value;

    public SingleJustObservable(ObservableSource<T> source, T value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        // The source is subscribed anew for each Single subscriber, so a cold source runs once per
        // subscriber.
        source.subscribe(new SingleJustObserver<>(observer, value));
    }

    public static final class SingleJustObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final T defaultValue;

        /**
         * Set in onSubscribe and replaced with DISPOSED on dispose, error or completion;
         * isDisposed checks for that marker.
         */
        public Disposable upstream;

        /**
         * Latest item; each onNext overwrites it, and it is cleared once delivered or when an
         * error arrives.
         */
        public T pending;

        public SingleJustObserver(SingleObserver<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe: it disposes the new Disposable, reports the
            // protocol violation to RxJavaPlugins and keeps the first subscription.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            //这里允许重写，我们只要最后一个元素
            pending = value;
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            pending = null;
            //请求的中直接反馈
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            final T value = pending;

            // Items 1, 2, 3 then completion give onSuccess(3); no items with default 7 give
            // onSuccess(7); no items with a null default give NoSuchElementException.
            if (value != null) {
                // Clearing the buffer before delivery drops this observer's reference to the item.
                pending = null;
                downstream.onSuccess(value);
            } else {
                //如果没有缓冲值，则反馈给默认的值
                T v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
