/*
 * Runs tasks on two single-thread executors, each started at class load with WorkerThreadFactory.
 * submitTask picks the executor from the key, so tasks with the same key run one at a time in
 * submission order.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RoundRobinExecutor {

    private static final ExecutorService[] executors = new ExecutorService[2];
    private static AtomicInteger counter = new AtomicInteger(0);

    static {
        for (int i = 0; i < 2; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        }
    }

    public static AtomicInteger getCounter() {
        return counter;
    }

    public static void submitTask(int key, Runnable task) {

        int i = key;
        // The remainder is negative for negative keys, so abs is applied: key -3 gives -1 and then
        // executor 1; key 4 gives executor 0.
        i = Math.abs(i % 2);

        executors[i].submit(task);
    }
}
