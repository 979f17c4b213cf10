package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.annotations.Experimental;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Utility class to get the standard shared {@link Scheduler}s.
 */
public final class Schedulers {

    /**
     * Supplies the single-thread scheduler instance.
     */
    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }

    /**
     * Holds a lazy instance of the single-thread scheduler.
     */
    public static final class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }

    /**
     * Supplies the computation scheduler instance.
     */
    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    /**
     * Holds a lazy instance of the computation scheduler.
     */
    public static final class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    /**
     * Supplies the IO scheduler instance.
     */
    public static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    /**
     * Holds a lazy instance of the IO scheduler.
     */
    public static final class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    /**
     * Supplies the new-thread scheduler instance.
     */
    public static final class NewThreadSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    /**
     * Holds a lazy instance of the new-thread scheduler.
     */
    public static final class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    @NonNull
    public static final Scheduler singleSource = RxJavaPlugins.initSingleScheduler(new SingleSupplier());

    @NonNull
    public static final Scheduler computationSource = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

    @NonNull
    public static final Scheduler ioSource = RxJavaPlugins.initIoScheduler(new IoSupplier());

    /**
     * Single instance of the trampoline scheduler.
     */
    @NonNull
    public static final Scheduler trampolineSource = TrampolineScheduler.instance();

    @NonNull
    public static final Scheduler newThreadSource = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

    /**
     * Constructs an Schedulers instance, never called.
     */
    private Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns the shared new-thread scheduler, passed through the plugin hook.
     */
    @NonNull
    public static Scheduler newThreadScheduler() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadSource);
    }

    /**
     * Returns the shared computation scheduler, passed through the plugin hook.
     */
    @NonNull
    public static Scheduler computationScheduler() {
        return RxJavaPlugins.onComputationScheduler(computationSource);
    }

    /**
     * Returns the shared IO scheduler, passed through the plugin hook.
     */
    @NonNull
    public static Scheduler ioScheduler() {
        return RxJavaPlugins.onIoScheduler(ioSource);
    }

    /**
     * Returns the shared trampoline scheduler.
     */
    @NonNull
    public static Scheduler trampolineScheduler() {
        return trampolineSource;
    }

    /**
     * Returns the shared single-thread scheduler, passed through the plugin hook.
     */
    @NonNull
    public static Scheduler singleScheduler() {
        return RxJavaPlugins.onSingleScheduler(singleSource);
    }

    /**
     * Wraps an {@link Executor} into a new Scheduler instance with non-interruptible workers.
     *
     * @param executor the executor to wrap
     * @return the new Scheduler wrapping the Executor.
     */
    @NonNull
    public static Scheduler fromExecutor(@NonNull Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    /**
     * Wraps an {@link Executor} into a new Scheduler instance.
     *
     * @param executor            the executor to wrap
     * @param interruptibleWorker whether the workers are interruptible
     * @return the new Scheduler wrapping the Executor.
     */
    @Experimental
    @NonNull
    public static Scheduler fromExecutorMode(@NonNull Executor executor, boolean interruptibleWorker) {
        return new ExecutorScheduler(executor, interruptibleWorker);
    }

    /**
     * Starts up all Schedulers.
     */
    public static void startAll() {
        computationScheduler().start();
        ioScheduler().start();
        newThreadScheduler().start();
        singleScheduler().start();
        trampolineScheduler().start();
        SchedulerPoolFactory.start();
    }

    /**
     * Shuts down all Schedulers.
     */
    public static void stopAll() {
        computationScheduler().shutdown();
        ioScheduler().shutdown();
        newThreadScheduler().shutdown();
        singleScheduler().shutdown();
        trampolineScheduler().shutdown();
        SchedulerPoolFactory.shutdown();
    }
}
