/*
 * Maybe operator that moves delivery of the upstream signal onto a chosen scheduler while leaving
 * the subscription itself on the calling thread. The inner observer first holds the upstream
 * disposable, then swaps it for the disposable of the scheduled task when a signal arrives, so
 * disposing cancels whichever one is pending. The signal's value or error is stashed in fields
 * before scheduling, and run reads them on the scheduler thread to pick the downstream call.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Subscribes to the upstream directly and delivers its result or terminal event on the given scheduler.
 */
public final class ScheduledDelivery<T> extends AbstractUpstreamMaybe<T, T> {

    public final Scheduler scheduler;

    public ScheduledDelivery(MaybeSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        // Subscription happens on the caller's thread; only the later signals hop to the
        // scheduler.
        source.subscribe(new DeliveryObserver<T>(observer, scheduler));
    }

    /**
     * Being its own AtomicReference lets DisposableHelper store the current upstream or task
     * disposable without a separate field.
     */
    public static final class DeliveryObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable, Runnable {

        private static final long serialVersionUID = 8571289934935992137L;
        public final MaybeObserver<? super T> downstream;

        /**
         * Set by onSuccess before scheduling; a null value at run time is read as completion.
         */
        public T value;

        public Throwable error;

        public DeliveryObserver(MaybeObserver<? super T> downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        public final Scheduler scheduler;

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first disposable, so downstream sees onSubscribe once and
            // receives this observer to dispose through.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            // replace swaps in the task without disposing the upstream disposable, and disposing
            // this observer now cancels the pending task.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            // Neither field is set, so run falls through to onComplete.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        // Runs on the scheduler: an error wins over a value, otherwise completes.
        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                // Fields are cleared before the downstream call so the observer drops its
                // reference to the delivered error or value.
                error = null;
                downstream.onError(ex);
                return;
            }

            T v = value;
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
                return;
            }

            downstream.onComplete();
        }
    }
}
