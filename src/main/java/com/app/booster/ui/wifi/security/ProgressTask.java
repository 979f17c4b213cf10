package com.app.booster.ui.wifi.security;

/**
 * Shows a step of the checking list as running.
 */
public class ProgressTask implements Runnable {

    private final ScanProgressListener listener;
    private final int step;

    public ProgressTask(ScanProgressListener listener, int step) {
        this.listener = listener;
        this.step = step;
    }

    @Override
    public void run() {
        listener.activity.getCheckingList().setChecking(step);
    }
}
