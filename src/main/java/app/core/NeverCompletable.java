package app.core;

public final class NeverCompletable extends Completion {
  public static final Completion INSTANCE = new NeverCompletable();

  private NeverCompletable() {
  }

  @Override public void subscribeActual(CompletionObserver observer) {
    observer.onSubscribe(NoopDisposable.NEVER);
  }
}
