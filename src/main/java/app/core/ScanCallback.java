package app.core;

/**
 * Callback of a scan. The Wi-Fi security scan (ScanPresenter) calls the onStep* members; the members are
 * default methods because each implementer handles only its own scan's calls.
 */
public interface ScanCallback {

    default void onStepStart(int step) {
    }

    default void onStepPending(int step) {
    }

    default void onStepUpdate(int step, StepResult result) {
    }

    default void onStepFinish(int step, StepResult result) {
    }
}
