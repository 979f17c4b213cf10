/*
 * An Observable that sends no items and only fails: for each subscriber it calls the Callable and
 * delivers the Throwable that call returns through onError.
 */
package app.core;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * 返回一个 Observable，当调用时将调用所提供的 Callable 和 发射它产生的 Throwable
 */
public final class CallableErrorObservable<T> extends Observable<T> {

    public final Callable<? extends Throwable> errorCallable;

    public CallableErrorObservable(Callable<? extends Throwable> errorCallable) {
        this.errorCallable = errorCallable;
    }
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Throwable error;
        try {
            // The Callable runs anew for each subscription; a null result becomes a
            // NullPointerException carrying this message.
            error = ObjectHelper.requireNonNull(errorCallable.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            // An exception thrown by the Callable itself becomes the delivered error, except that
            // throwIfFatal rethrows fatal errors such as VirtualMachineError instead.
            error = t;
            Exceptions.throwIfFatal(error);
        }

        // Calls onSubscribe with an already-disposed empty Disposable, then onError, so the
        // observer still gets the required onSubscribe first.
        EmptyDisposable.error(error, observer);
    }
}
