package app.core;

/** A timer that calls back on the main thread once or repeatedly (implemented by TimerScheduler). */
public interface TaskTimer {
    boolean startOneShot(int delay, TimerCallback listener);

    boolean startRepeating(int delay, int period, TimerCallback listener);

    void stop();

    boolean isRunning();
}
