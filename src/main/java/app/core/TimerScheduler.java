/*
 * Runs a TimerCallback once or repeatedly after a delay: a java.util.Timer background thread posts
 * Handler messages, and the callback runs on the main looper. A lock guards running, timer and
 * listener, and only one schedule can be active at a time. A start call made while one is running
 * returns false until stop, or a one-shot that has fired, clears the state.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler implements TaskTimer {
    /**
     * Message codes the handler uses to tell a one-shot tick, which clears state afterwards, from
     * a repeating tick, which does not.
     */
    private static final int MSG_ONE_SHOT = 1 << 12;
    private static final int MSG_REPEAT = (1 << 12) + 1;

    private Timer timer = null;
    private TimerCallback listener = null;
    private Handler handler = null;
    private boolean running = false;
    private Object lock = null;

    public TimerScheduler() {
        initHandler();
    }

    @Override
    public boolean startOneShot(int delay, TimerCallback listener) {
        synchronized (lock) {
            // Refuses a null listener and refuses to stack a second schedule while one is active.
            if (!running && listener != null) {
                running = true;
                this.listener = listener;
                this.timer = new Timer();
                this.timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = MSG_ONE_SHOT;
                        // Runs on the Timer thread; it only posts a message, so the listener is
                        // always invoked on the main thread.
                        handler.sendMessage(m);
                    }

                }, delay);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean startRepeating(int delay, int period, TimerCallback listener) {
        synchronized (lock) {
            if (!running && listener != null) {
                running = true;
                this.listener = listener;
                this.timer = new Timer();
                // Timer.schedule with a period is fixed-delay: each run is timed from when the
                // previous run actually started, so delays can add up.
                this.timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        Message m = new Message();
                        m.what = MSG_REPEAT;
                        handler.sendMessage(m);
                    }

                }, delay, period);

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Cancelling stops future runs, but a message already posted is still delivered; by
            // then clear has set listener to null, so the handler skips the callback.
            if(running){
                if(timer != null)
                    this.timer.cancel();
            }
        }

        // clear runs even when nothing was running, which resets the state either way.
        clear();
    }

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    private void clear() {
        synchronized (lock) {
            running = false;
            timer = null;
            listener = null;
        }
    }

    private void initHandler() {
        // The lock is created here because the constructor calls this before any start method
        // synchronizes on it.
        lock = new Object();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (MSG_ONE_SHOT == what) {
                    // The listener is read without the lock. A start call made from inside the
                    // callback returns false, since running stays true until clear runs after the
                    // callback returns.
                    if (listener != null) {
                        listener.onTimer();
                    }
                    clear();
                } else if (MSG_REPEAT == what) {
                    if (listener != null) {
                        listener.onTimer();
                    }
                }
            }
        };
    }

}
