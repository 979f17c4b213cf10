package app.core;

import java.util.List;

/**
 * 测速回调: progress and final rates in bytes per second.
 */
public interface SpeedCallback {

    /** percent: 0..1 of the test; currentBytes: the current rate in bytes per second. */
    void onProgress(float percent, long currentBytes);

    /** totalBytes: the final rate in bytes per second; sortedByteRate: the sampled rates, ascending. */
    void onComplete(long totalBytes, List<Long> sortedByteRate);

    void onError(Exception exception);
}
