/*
 * Measures TCP connection times to each host from a background thread and posts the host with the
 * lowest average to the callback on the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 延迟测试: times real TCP connections (PROBES to each host, "host" or "host:port", port 80 by default)
 * and reports the host with the lowest latency. The hosts come from
 * SpeedTestManager's setting when one is set, else from the list handed in.
 */
public class PingTask implements Runnable {

    /**
     * Each host gets four attempts; failed attempts are left out of its average, and a host with
     * none answering is skipped.
     */
    public static final int PROBES = 4;
    public static final int TIMEOUT_MS = 1000;

    private final List<String> addresses;
    private final PingCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PingTask(List<String> addresses, PingCallback callback) {
        // A configured host list replaces the handed-in list entirely.
        List<String> configured = SpeedTestManager.getPingHosts(WifiSignalUtils.getContext());
        this.addresses = configured.isEmpty() ? addresses : configured;
        this.callback = callback;
    }

    public void start() {
        new Thread(this, "PingTask").start();
    }

    @Override
    public void run() {
        LatencyResult best = null;
        for (String address : addresses) {
            List<Long> times = new ArrayList<>();
            String ip = address;
            for (int i = 0; i < PROBES; i++) {
                try {
                    long time = probe(address);
                    times.add(time);
                } catch (IOException ignored) {
                }
            }
            if (times.isEmpty()) {
                continue;
            }
            long sum = 0;
            for (long time : times) {
                sum += time;
            }
            // Integer average of the answered probes: 12, 15 and 14 ms with one timeout gives 41 /
            // 3 = 13.
            int latency = (int) (sum / times.size());
            // Strictly lower, so on a tie the earlier host stays; its IP is resolved only when it
            // becomes the best, and if that fails the address string itself is kept.
            if (best == null || latency < best.getLatency()) {
                try {
                    ip = InetAddress.getByName(hostOf(address)).getHostAddress();
                } catch (IOException ignored) {
                }
                best = new LatencyResult();
                best.setLatency(latency);
                best.setName(address);
                best.setAddress(ip);
            }
        }
        final LatencyResult result = best;
        // onFinished always runs, onResult only when some host answered.
        mainHandler.post(() -> {
            if (result != null) {
                callback.onResult(result);
            }
            callback.onFinished();
        });
    }

    /** Times one TCP connection to the host, in ms. */
    public static long probe(String address) throws IOException {
        int colon = address.lastIndexOf(':');
        // The port follows the last colon when that colon is not the first character:
        // "myhost:8080" gives port 8080, "myhost" gives 80.
        int port = colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : 80;
        // nanoTime gives a monotonic clock, so a wall-clock change does not skew the time; name
        // lookup in InetSocketAddress is included in it.
        long start = (System.nanoTime() / 1000000L);
        // The socket is closed right after connecting; a timeout or refusal throws an IOException
        // to the caller.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(hostOf(address), port), TIMEOUT_MS);
        }
        return (System.nanoTime() / 1000000L) - start;
    }

    private static String hostOf(String address) {
        int colon = address.lastIndexOf(':');
        return colon > 0 ? address.substring(0, colon) : address;
    }
}
