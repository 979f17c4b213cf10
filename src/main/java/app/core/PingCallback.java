/*
 * Receives PingTask's best result, when any, then onFinished.
 */
package app.core;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

/**
 * 延迟测试回调.
 */
public interface PingCallback {

    void onResult(LatencyResult result);

    void onFinished();
}
