/*
 * Measures download speed on a background thread: start() spawns a thread that runs execute(),
 * which requests the configured URL with one shared OkHttp client and streams the body in
 * transfer(). Each buffer read feeds sample(), which turns new bytes into a rate every 100 ms,
 * posts progress to the main thread and ends the read after 10 s. Unless the task was cancelled,
 * execute() then posts the overall rate and the sorted samples, or the error. The finally block
 * calls release() to drop the call.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载测速: times a real HTTP download from the speed test server (SpeedTestManager's setting),
 * sampling the rate while the body arrives; callbacks come on the main thread.
 */
public class DownloadTask extends NetworkRequestTask {

    /**
     * Caps the read at 10 s. sample also divides the elapsed time by it to get the progress
     * fraction.
     */
    static final long MAX_DURATION_MS = 10000L;
    static final long SAMPLE_INTERVAL_MS = 100L;
    /**
     * Shared by every task. The 5 s timeouts make a stalled connection fail instead of waiting out
     * the whole test.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();

    protected final Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SpeedCallback listener;
    /**
     * Volatile because cancel() sets it from another thread while the read loop and the posted
     * callbacks check it.
     */
    protected volatile boolean cancelled;
    protected volatile Call call;
    protected final List<Long> samples = new ArrayList<>();
    private long startTime;
    private long lastSampleTime;
    private long lastSampleBytes;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        this.url = SpeedTestManager.getDownloadUrl(this.context);
        this.method = METHOD_GET;
    }

    public void setListener(SpeedCallback listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this, getClass().getSimpleName()).start();
    }

    public void cancel() {
        cancelled = true;
        // Read once, because release() on the task thread can set the field to null at the same
        // time. Cancelling the call makes the blocking read throw.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void release() {
        Call current = call;
        call = null;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void execute() {
        try {
            startTime = lastSampleTime = (System.nanoTime() / 1000000L);
            transfer(CLIENT);
            if (!cancelled) {
                long elapsed = Math.max(1L, (System.nanoTime() / 1000000L) - startTime);
                // Bytes over whole milliseconds, scaled to bytes per second: 5 000 000 bytes in 2
                // 500 ms gives 2 000 000. Elapsed is at least 1, so the division never divides by
                // zero.
                long rate = Math.max(bytesReceived, bytesSent) * 1000L / elapsed;
                List<Long> sorted = new ArrayList<>(samples);
                Collections.sort(sorted);
                mainHandler.post(() -> listener.onComplete(rate, sorted));
            }
        } catch (Exception e) {
            exception = e;
            // An exception caused by cancel() is stored but not reported to the listener.
            if (!cancelled) {
                mainHandler.post(() -> listener.onError(e));
            }
        } finally {
            release();
        }
    }

    /** Reads the server's body until it ends or the test time is up. */
    protected void transfer(OkHttpClient client) throws IOException {
        call = client.newCall(new Request.Builder().url(url).build());
        try (Response response = call.execute()) {
            responseCode = statusCode = response.code();
            statusMessage = response.message();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            contentLength = body.contentLength();
            InputStream in = body.byteStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                bytesReceived += read;
                if (sample(bytesReceived)) {
                    break;
                }
            }
        }
    }

    /** Records a rate sample and reports progress every SAMPLE_INTERVAL_MS; true once the test time is up. */
    protected boolean sample(long bytes) {
        long now = (System.nanoTime() / 1000000L);
        if (now - lastSampleTime >= SAMPLE_INTERVAL_MS) {
            // For example, 300 000 new bytes over 120 ms gives 2 500 000 bytes per second.
            long rate = (bytes - lastSampleBytes) * 1000L / (now - lastSampleTime);
            samples.add(rate);
            lastSampleTime = now;
            lastSampleBytes = bytes;
            float timePart = (now - startTime) / (float) MAX_DURATION_MS;
            // Takes whichever is further along, time or bytes: 4 000 ms in with 6 of 10 MB read
            // gives 0.6. When the length is not positive, only time counts. The result is capped
            // at 1.
            float percent = Math.min(1f, contentLength > 0 ? Math.max(timePart, bytes / (float) contentLength) : timePart);
            mainHandler.post(() -> {
                // Checked again on the main thread, because cancel may come after the post and
                // before it runs.
                if (!cancelled) {
                    listener.onProgress(percent, rate);
                }
            });
        }
        return now - startTime >= MAX_DURATION_MS;
    }
}
