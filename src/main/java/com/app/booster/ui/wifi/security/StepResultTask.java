/*
 * Applies one finished scan step on the UI thread. It ticks or fails that step's checklist row and
 * lowers the security state when step 0 or step 1 fails; a failed step 1 also opens the result
 * page at once. After every step has reported, it swaps the scanner for the dashboard and starts
 * the download speed test.
 */
package com.app.booster.ui.wifi.security;

import android.os.Handler;
import android.view.View;

import app.core.SecurityState;
import app.core.StepResult;

/**
 * 显示列表子项目的执行结果
 */
public class StepResultTask implements Runnable {

    private final ScanProgressListener listener;
    private final StepResult result;
    private final int step;

    public StepResultTask(ScanProgressListener listener, StepResult result, int step) {
        this.listener = listener;
        this.result = result;
        this.step = step;
    }

    @Override
    public void run() {
        // result.value must be a Boolean; a null value throws on unboxing and any other type
        // throws on the cast.
        boolean success = (Boolean) result.value;
        listener.anySuccess |= (Boolean) result.value;
        listener.activity.getCheckingList().setResult(step, success);
        if (!success && step == 0) {
            listener.activity.securityState = SecurityState.Unencrypted;
        }
        if (!success && step == 1) {
            listener.activity.securityState = SecurityState.Unavailable;
            listener.activity.openResultPage();
        }
        listener.completedCount += 1;
        // For example, with totalCount 3 the dashboard switch runs when the third step finishes,
        // whatever order the steps finish in.
        if (listener.completedCount == listener.totalCount) {
            // Uses the same 600 ms as the processPoints1 animation started below; the download
            // starts only if the service is bound by then.
            new Handler().postDelayed(this::startSpeedTest, 600);
            listener.activity.loadAnimation.playAnimation();
            listener.activity.processPoints1.startAnimation(600);
            listener.activity.scannerView.setVisibility(View.GONE);
            listener.activity.dashboardView.setVisibility(View.VISIBLE);
            listener.activity.modulesAnimator.showSecurityState(listener.activity.securityState);
        }
    }

    private void startSpeedTest() {
        if (listener.activity.speedTestService != null) {
            listener.activity.speedTestService.startDownload();
        }
    }

}
