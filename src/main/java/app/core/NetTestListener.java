package app.core;

/**
 * 网络测试的回调, called from the test's thread.
 */
public interface NetTestListener {

    void onItemStart(int itemId);

    void onItemChecking(int itemId);

    void onItemProgress(int itemId, StepResult result);

    void onItemResult(int itemId, StepResult result);
}
