package app.core;

/**
 * 网络测试的回调, called from the test's thread.
 */
public interface NetTestListener {

    void onItemStart(int itemId);

    void onItemChecking(int itemId);

    void onItemProgress(int itemId, TestResult result);

    void onItemResult(int itemId, TestResult result);
}
