/*
 * Emits 0, 1, 2 and so on to each subscriber on a fixed period after an initial delay.
 * subscribeActual first hands the observer a TimerObserver as its Disposable, then schedules that
 * same object as the periodic Runnable. The handle returned by scheduling is stored inside the
 * TimerObserver, so disposing it cancels the periodic task.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class ObservableTimer extends Observable<Long> {
   public final Scheduler scheduler;
   public final long initialDelay;
   public final long period;
   public final TimeUnit unit;

   public ObservableTimer(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
      this.initialDelay = initialDelay;
      this.period = period;
      this.unit = unit;
      this.scheduler = scheduler;
   }

   @Override
   public void subscribeActual(Observer<? super Long> observer) {
      ObservableTimer.TimerObserver ios = new ObservableTimer.TimerObserver(observer);
      observer.onSubscribe(ios);
      // A trampoline scheduler runs work on the calling thread, so its worker is stored as the
      // resource before scheduling, and a dispose from inside onNext can already reach it; other
      // schedulers return a Disposable from schedulePeriodicallyDirect.
      if (!(this.scheduler instanceof TrampolineScheduler)) {
         ios.setResource(this.scheduler.schedulePeriodicallyDirect(ios, this.initialDelay, this.period, this.unit));
      } else {
         Scheduler.Worker worker = this.scheduler.createWorker();
         ios.setResource(worker);
         worker.schedulePeriodically(ios, this.initialDelay, this.period, this.unit);
      }
   }

   public static final class TimerObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
      private static final long serialVersionUID = 346773832286157679L;
      public final Observer<? super Long> downstream;
      public long count;

      public TimerObserver(Observer<? super Long> downstream) {
         this.downstream = downstream;
      }

      public void setResource(Disposable d) {
         // setOnce accepts a single resource; if this observer was already disposed, the incoming
         // resource is disposed immediately.
         DisposableHelper.setOnce(this, d);
      }

      @Override
      public void dispose() {
         DisposableHelper.dispose(this);
      }

      @Override
      public boolean isDisposed() {
         return this.get() == DisposableHelper.DISPOSED;
      }

      @Override
      public void run() {
         if (!this.isDisposed()) {
            // Emits the current count and then increments it, so the first tick delivers 0 and the
            // third delivers 2; ticks that arrive after disposal emit nothing.
            this.downstream.onNext(Long.valueOf(this.count++));
         }

      }
   }
}
