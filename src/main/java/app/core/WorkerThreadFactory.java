/*
 * Creates daemon threads named worker-1, worker-2 and so on, with one static counter numbering
 * threads across all factory instances, so these threads do not keep the process alive.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Numbered background threads for RoundRobinExecutor's workers. */
public class WorkerThreadFactory implements ThreadFactory {
    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "worker-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
