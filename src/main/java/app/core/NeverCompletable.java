/*
 * Completable singleton that hands each observer EmptyDisposable.NEVER and never signals
 * completion or error.
 */
package app.core;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverCompletable extends Completable {
  public static final Completable INSTANCE = new NeverCompletable();

  private NeverCompletable() {
  }

  @Override public void subscribeActual(CompletableObserver observer) {
    observer.onSubscribe(EmptyDisposable.NEVER);
  }
}
