package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the upstream directly and delivers its result or terminal event on the given scheduler.
 */
public final class ScheduledDelivery<T> extends AbstractUpstreamOperator<T, T> {

    public final TaskScheduler scheduler;

    public ScheduledDelivery(ValueSource<T> source, TaskScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ValueObserver<? super T> observer) {
        source.subscribe(new DeliveryObserver<T>(observer, scheduler));
    }

    public static final class DeliveryObserver<T> extends AtomicReference<DisposableHandle> implements ValueObserver<T>, DisposableHandle, Runnable {

        private static final long serialVersionUID = 8571289934935992137L;
        public final ValueObserver<? super T> downstream;

        public T value;

        public Throwable error;

        public DeliveryObserver(ValueObserver<? super T> downstream, TaskScheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        public final TaskScheduler scheduler;

        @Override
        public void dispose() {
            DisposableHandles.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHandles.isDisposed(get());
        }

        @Override
        public void onSubscribe(DisposableHandle d) {
            if (DisposableHandles.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            DisposableHandles.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            DisposableHandles.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            DisposableHandles.replace(this, scheduler.scheduleDirect(this));
        }

        // Runs on the scheduler: an error wins over a value, otherwise completes.
        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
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
