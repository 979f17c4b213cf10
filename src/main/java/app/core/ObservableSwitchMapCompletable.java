/*
 * Maps each item of an Observable to a CompletableSource and keeps only the latest one running. A
 * new item disposes the inner subscription in progress and subscribes to the new source. The
 * observer shares its inner reference with its InnerObserver children, which report back through
 * innerComplete and innerError. Downstream completes only once upstream is done and no inner is
 * active. With delayErrors, errors are gathered and reported at the end; without it, the first
 * error disposes everything and goes downstream at once.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableSwitchMapCompletable<T> extends Completable {

    /**
     * When true, errors wait until upstream has finished and no inner is running; when false, the
     * first error ends the whole chain.
     */
    public final boolean delayErrors;
    public final Observable<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;

    public ObservableSwitchMapCompletable(Observable<T> source,
                              Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(io.reactivex.CompletableObserver s) {
        // When ScalarSourceHelper.trySubscribe returns true it has already served the subscriber,
        // so the source is subscribed only otherwise.
        if (!ScalarSourceHelper.trySubscribe(source, mapper, s)) {
            source.subscribe(new SwitchMapCompletableObserver<>(s, mapper, delayErrors));
        }
    }

    public static final class SwitchMapCompletableObserver<T>
            implements Observer<T>, Disposable {

        /**
         * Sentinel with a null parent: once inner holds it, no new inner can be installed and
         * isDisposed reports true.
         */
        public static final InnerObserver DISPOSED_INNER = new InnerObserver(null);

        public final io.reactivex.CompletableObserver downstream;

        public final Function<? super T, ? extends CompletableSource> mapper;

        public final boolean delayErrors;

        /**
         * terminate() hands out what was collected and marks the holder ended; a later
         * addThrowable then returns false, so that error goes to RxJavaPlugins.onError instead.
         */
        public final AtomicThrowable errors;

        /**
         * Holds null when no inner runs, the active InnerObserver, or DISPOSED_INNER after
         * disposal.
         */
        public final AtomicReference<InnerObserver> inner;

        /**
         * Volatile because inner observers read it from whatever thread their source signals on.
         */
        public volatile boolean done;

        public Disposable upstream;

        public SwitchMapCompletableObserver(io.reactivex.CompletableObserver downstream, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
            this.downstream = downstream;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.inner = new AtomicReference<>();
        }

        public void disposeInner() {
            // getAndSet lets concurrent callers dispose the old inner only once, and leaves the
            // sentinel in place for good.
            InnerObserver o = inner.getAndSet(DISPOSED_INNER);
            if (o != null && o != DISPOSED_INNER) {
                o.dispose();
            }
        }

        public void innerComplete(InnerObserver o) {
            // The compareAndSet ignores an inner that was already replaced by a newer item or
            // disposed; only the current one may finish the chain, and only after upstream is
            // done.
            if (inner.compareAndSet(o, null)) {
                if (done) {
                    Throwable ex = errors.terminate();
                    if (ex == null) {
                        downstream.onComplete();
                    } else {
                        downstream.onError(ex);
                    }
                }
            }
        }

        public void innerError(InnerObserver o, Throwable e) {
            // Counts only when this inner is still current and the errors are not yet terminated;
            // anything else falls through to the plugin handler.
            if (inner.compareAndSet(o, null) && errors.addThrowable(e)) {
                if (delayErrors) {
                    if (done) {
                        downstream.onError(errors.terminate());
                    }
                } else {
                    dispose();
                    Throwable ex = errors.terminate();
                    // TERMINATED comes back when a terminal signal was already sent, so downstream
                    // never gets two.
                    if (ex != ExceptionHelper.TERMINATED) {
                        downstream.onError(ex);
                    }
                }

                return;
            }

            RxJavaPlugins.onError(e);
        }

        @Override
        public void dispose() {
            // Upstream goes first so no new item can start another inner after it is disposed.
            upstream.dispose();
            disposeInner();
        }

        @Override
        public boolean isDisposed() {
            return inner.get() == DISPOSED_INNER;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            CompletableSource c;

            try {
                c = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A mapper failure stops upstream and then takes the normal onError path, so the
                // delayErrors rules still apply.
                upstream.dispose();
                onError(ex);
                return;
            }

            InnerObserver o = new InnerObserver(this);

            // Retries when another thread changed inner between get and compareAndSet; stops when
            // disposed, leaving the new source unsubscribed.
            for (; ; ) {
                InnerObserver current = inner.get();
                if (current == DISPOSED_INNER) {
                    break;
                }
                if (inner.compareAndSet(current, o)) {
                    if (current != null) {
                        current.dispose();
                    }

                    // Subscribing only after o is installed lets a source that completes
                    // synchronously find o current, so its compareAndSet succeeds.
                    c.subscribe(o);

                    break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (errors.addThrowable(e)) {
                if (delayErrors) {
                    // Treated as completion: the collected error is sent now if no inner runs,
                    // otherwise when the running inner ends.
                    onComplete();
                } else {
                    disposeInner();
                    Throwable ex = errors.terminate();
                    if (ex != ExceptionHelper.TERMINATED) {
                        downstream.onError(ex);
                    }
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            // Example: item A starts a source, then upstream completes; done is set but inner is
            // A, so nothing is sent until A's innerComplete sees done and calls onComplete.
            if (inner.get() == null) {
                Throwable ex = errors.terminate();
                if (ex == null) {
                    downstream.onComplete();
                } else {
                    downstream.onError(ex);
                }
            }
        }

        /**
         * Extends AtomicReference to hold its own upstream Disposable.
         */
        public static final class InnerObserver extends AtomicReference<Disposable>
                implements io.reactivex.CompletableObserver {

            private static final long serialVersionUID = -8003404460084760287L;
            public final SwitchMapCompletableObserver<?> parent;

            public InnerObserver(SwitchMapCompletableObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // setOnce disposes d at once if this observer was already disposed.
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(this, e);
            }

            @Override
            public void onComplete() {
                parent.innerComplete(this);
            }

            public void dispose() {
                DisposableHelper.dispose(this);
            }
        }
    }
}
