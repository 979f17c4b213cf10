/*
 * The Builder collects tasks in the order they are added, and build binds them to the application
 * context. start then walks the tasks in that order. Main-thread tasks run inline on the caller,
 * and the rest are queued on a worker. Only after every task has been launched does start block on
 * the ones marked to be waited for.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the start-up tasks in their order: on the main thread those that ask for it, the others on
 * a worker; the main thread waits for the workers whose task says so.
 */
public class StartupRunner {

    /**
     * This executor is static and single-threaded, so the background tasks of all runners run one
     * after another in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final List<BaseStartup<?>> startups;

    private StartupRunner(Context context, List<BaseStartup<?>> startups) {
        this.context = context;
        this.startups = startups;
    }

    public void start() {
        List<CountDownLatch> waits = new ArrayList<>();
        for (BaseStartup<?> startup : startups) {
            // Runs synchronously on the thread that called start, before the next task is looked
            // at.
            if (startup.callCreateOnMainThread()) {
                startup.create(context);
            } else {
                CountDownLatch done = new CountDownLatch(1);
                if (startup.waitOnMainThread()) {
                    waits.add(done);
                }
                executor.execute(() -> {
                    try {
                        startup.create(context);
                    } finally {
                        done.countDown();
                    }
                });
            }
        }
        // Waiting only begins after every task has been launched, so the background work overlaps
        // with the main-thread tasks.
        for (CountDownLatch done : waits) {
            try {
                done.await();
            } catch (InterruptedException e) {
                // Once the interrupt flag is set again, any later await throws at once, so start
                // returns without waiting for the remaining tasks.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static class Builder {
        private final List<BaseStartup<?>> startups = new ArrayList<>();

        public Builder add(BaseStartup<?> startup) {
            startups.add(startup);
            return this;
        }

        public StartupRunner build(Context context) {
            // Passing the application context keeps the runner from holding on to the caller's
            // activity.
            return new StartupRunner(context.getApplicationContext(), startups);
        }
    }
}
