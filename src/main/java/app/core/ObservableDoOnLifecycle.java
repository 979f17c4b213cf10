package app.core;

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
      this.source.subscribe(new DoOnLifecycleObserver<>(t, this.onSubscribeConsumer, this.onDisposeAction));
   }
}
