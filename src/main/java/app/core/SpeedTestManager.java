package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 测速管理: the speed test settings (server URLs, ping hosts), the rate formatter and the per-network raters.
 * The settings live in the "speed_test" preferences; without them the URLs of the string resources are used.
 */
public class SpeedTestManager {

    public static final String PREFS = "speed_test";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_UPLOAD_URL = "upload_url";
    public static final String KEY_PING_HOSTS = "ping_hosts";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_UNIT = "unit";

    private static final SpeedTestManager INSTANCE = new SpeedTestManager();
    private final Helper helper = new Helper();

    public static SpeedTestManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDownloadUrl(Context context) {
        return prefs(context).getString(KEY_DOWNLOAD_URL, context.getString(R.string.speed_test_download_url));
    }

    public static String getUploadUrl(Context context) {
        return prefs(context).getString(KEY_UPLOAD_URL, context.getString(R.string.speed_test_upload_url));
    }

    /** The hosts set for latency tests (comma separated), empty when none is set. */
    public static List<String> getPingHosts(Context context) {
        List<String> hosts = new ArrayList<>();
        for (String host : prefs(context).getString(KEY_PING_HOSTS, "").split(",")) {
            if (!TextUtils.isEmpty(host.trim())) {
                hosts.add(host.trim());
            }
        }
        return hosts;
    }

    public Helper getHelper() {
        return helper;
    }

    public SpeedTester getSpeedTester(int networkType) {
        return new SpeedTester(networkType);
    }

    /** Turns a rate in bytes per second into a number and a unit. */
    public static class Helper {
        public Map<String, String> describe(long bytesPerSecond) {
            String[] units = {"B/s", "KB/s", "MB/s", "GB/s"};
            double value = Math.max(0L, bytesPerSecond);
            int unit = 0;
            while (value >= 1024 && unit < units.length - 1) {
                value /= 1024;
                unit++;
            }
            Map<String, String> result = new HashMap<>();
            result.put(KEY_SPEED, String.format(Locale.US, unit == 0 ? "%.0f" : "%.2f", value));
            result.put(KEY_UNIT, units[unit]);
            return result;
        }
    }

    /**
     * Rates a download speed against the usual speeds of a network type: the share of connections that are
     * slower, "NN.N%". Type 1: 2G, 2: 3G, 3: Wi-Fi, 4: 4G; the typical speeds are in Mbit/s.
     */
    public static class SpeedTester {
        private static final float[] TYPICAL_MBPS = {20f, 0.1f, 2f, 20f, 30f};
        private final int networkType;

        SpeedTester(int networkType) {
            this.networkType = networkType;
        }

        public String getSpeedText(long bytesPerSecond) {
            float typical = TYPICAL_MBPS[networkType >= 0 && networkType < TYPICAL_MBPS.length ? networkType : 0];
            double mbps = bytesPerSecond * 8 / 1000000.0;
            double share = 100 * (1 - Math.exp(-mbps / typical * Math.log(2)));
            return String.format(Locale.US, "%.1f%%", Math.min(99.9, share));
        }
    }
}
