package app.core;

/**
 * 网络测试某一项的结果: value is a Boolean (passed or not).
 */
public class TestResult {

    public final Object value;

    public TestResult(Object value) {
        this.value = value;
    }
}
