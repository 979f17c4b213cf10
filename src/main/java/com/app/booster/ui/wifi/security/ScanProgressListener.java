/*
 * Relays ScanPresenter step events to the scan screen. Step start and finish are posted to the
 * activity's UI thread as ProgressTask and StepResultTask runnables, which share this object's
 * counters; pending and update events are ignored.
 */
package com.app.booster.ui.wifi.security;

import app.core.ScanCallback;
import app.core.StepResult;

/**
 * ScanPresenter 的回调
 */
public class ScanProgressListener implements ScanCallback {

    final SecurityScanActivity activity;
    public final int totalCount;
    public boolean anySuccess;
    public int completedCount;

    public ScanProgressListener(SecurityScanActivity activity) {
        this.activity = activity;
        // Read once here, so the presenter must already exist; StepResultTask compares
        // completedCount against this value to detect the last step.
        totalCount = activity.getPresenter().getStepCount();
        completedCount = 0;
    }

    @Override
    public void onStepStart(int step) {
        activity.runOnUiThread(new ProgressTask(this, step));
    }

    @Override
    public void onStepPending(int step) {
        
    }

    @Override
    public void onStepUpdate(int step, StepResult result) {
        
    }

    @Override
    public void onStepFinish(int step, StepResult result) {
        activity.runOnUiThread(new StepResultTask(this, result, step));
    }

}
