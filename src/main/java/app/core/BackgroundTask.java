/*
 * Gives static entry points for three kinds of thread: a shared cached pool (execute, run,
 * runInBackground), one HandlerThread for delayed background work (runDelayed), and a Handler on
 * the main looper for the rest. The pool and the main Handler are built with the class. The worker
 * thread is created on the first start call and reused after that, so every delayed background
 * task runs on that one thread, in order of its due time.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread (a pool and a delayed worker thread) and back on it (the main looper). */
public class BackgroundTask {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler workerHandler;

    /**
     * Synchronized so two threads that both see a null handler cannot each start a worker thread.
     */
    public static synchronized void start(Context context) {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("BackgroundTask");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void run(Runnable task) {
        executor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        // Starts the worker thread on first use, so callers need not call start beforehand.
        start(null);
        workerHandler.postDelayed(task, delayMs);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void runUi(Runnable task) {
        mainHandler.post(task);
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once and finishes before this call returns. From any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public static void runRealTime(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }
}
