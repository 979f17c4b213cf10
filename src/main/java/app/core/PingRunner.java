package app.core;

import android.content.Context;

import com.app.booster.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ping 工具: the hosts still to ping, by index, and one timed probe of a host (PingTask.probe).
 * The hosts are SpeedTestManager's "ping_hosts" setting, else the ping_cn_array resource.
 */
public class PingRunner {

    public static final Map<Integer, String> pendingTasks = new LinkedHashMap<>();

    public static void reset() {
        Context context = WifiSignalUtils.getContext();
        List<String> hosts = SpeedTestManager.getPingHosts(context);
        if (hosts.isEmpty()) {
            hosts = java.util.Arrays.asList(context.getResources().getStringArray(R.array.ping_cn_array));
        }
        pendingTasks.clear();
        for (int i = 0; i < hosts.size(); i++) {
            pendingTasks.put(i, hosts.get(i));
        }
    }

    /** The time of one connection to the host in ms; throws when it does not answer in time. */
    public static Long ping(String host) throws IOException {
        return PingTask.probe(host);
    }
}
