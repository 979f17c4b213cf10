package app.core;

/** Called by a TaskTimer when its time comes. */
public interface TimerCallback {
    void onTimer();
}
