package app.core;

/**
 * 安全检测某一步 (and 网络测试某一项) 的结果: value is a Boolean (passed or not).
 */
public class StepResult {

    public final Object value;

    public StepResult(Object value) {
        this.value = value;
    }
}
