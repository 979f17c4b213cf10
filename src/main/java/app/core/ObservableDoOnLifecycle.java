/*
 * Wraps an upstream Observable so that each subscription passes through RxJava's
 * DisposableLambdaObserver. That observer calls onSubscribeConsumer when the upstream subscribes
 * and onDisposeAction when the downstream disposes, and it forwards items unchanged.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;

public final class ObservableDoOnLifecycle<T> extends UpstreamObservable<T, T> {
   private final Consumer<? super Disposable> onSubscribeConsumer;
   private final Action onDisposeAction;

   public ObservableDoOnLifecycle(Observable<T> source, Consumer<? super Disposable> onSubscribeConsumer, Action onDisposeAction) {
      super(source);
      this.onSubscribeConsumer = onSubscribeConsumer;
      this.onDisposeAction = onDisposeAction;
   }

   @Override
   public void subscribeActual(Observer<? super T> t) {
      // A new wrapper is created for each subscriber, so both callbacks run once per subscription.
      this.source.subscribe(new DisposableLambdaObserver<>(t, this.onSubscribeConsumer, this.onDisposeAction));
   }
}
