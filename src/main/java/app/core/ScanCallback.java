package app.core;

/**
 * Callback of the Wi-Fi security scan: ScanPresenter calls the onStep* members.
 */
public interface ScanCallback {

    void onStepStart(int step);

    void onStepPending(int step);

    void onStepUpdate(int step, StepResult result);

    void onStepFinish(int step, StepResult result);
}
