/*
 * Gathers device facts for a status screen through one shared instance that holds the application
 * context. CPU details come from /proc/cpuinfo, the cpufreq file and getprop; memory comes from
 * ActivityManager and external storage from StatFs, alongside root, multi-touch and sensor checks.
 * Readers of files and commands return an empty value instead of throwing when the source cannot
 * be read.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device facts for the device status screen: CPU (/proc/cpuinfo, cpufreq), memory, storage,
 * root, sensors and touch.
 */
public class DeviceStatusInfo {
    private static final String CPU_INFO = "/proc/cpuinfo";
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static DeviceStatusInfo instance;
    private final Context context;

    private DeviceStatusInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the stored application context; later contexts are ignored.
     */
    public static synchronized DeviceStatusInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStatusInfo(context);
        }
        return instance;
    }

    /** The "key: value" lines of /proc/cpuinfo, with the processor count under "cores". */
    public Map<String, String> readCpuInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        int cores = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines with no colon, or that start with one, are skipped.
                if (colon <= 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("processor")) {
                    cores++;
                }
                // Keys that repeat, as in per-processor blocks, keep only their first value.
                if (!info.containsKey(key)) {
                    info.put(key, line.substring(colon + 1).trim());
                }
            }
        } catch (IOException ignored) {
        }
        // Four processor lines give "4"; if none were read, the runtime's processor count is used
        // instead.
        info.put("cores", String.valueOf(cores > 0 ? cores : Runtime.getRuntime().availableProcessors()));
        return info;
    }

    public String readCpuInfoFirstLine() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (IOException e) {
            return "";
        }
    }

    /** The CPU's highest clock, e.g. "2.40 GHz", or "" when the kernel does not tell. */
    public String readCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            // A missing line or a non-number throws a RuntimeException, which is caught below;
            // 2400000 kHz divides to 2.4 and formats as "2.40 GHz".
            long khz = Long.parseLong(reader.readLine().trim());
            return String.format(java.util.Locale.US, "%.2f GHz", khz / 1000000f);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** The output of {@code getprop ro.product.cpu.abi}, or "". */
    public String readCpuAbi() {
        try {
            // Only the first output line is read, and the process is not waited on.
            Process process = new ProcessBuilder("getprop", "ro.product.cpu.abi").start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (IOException e) {
            return "";
        }
    }

    public boolean isRooted() {
        return new RootChecker().isRoot();
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public long getAvailableMemory() {
        return memoryInfo().availMem;
    }

    public float getMemoryUsageRatio() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Used share of RAM: 4 GB total with 1 GB available gives 0.75. A zero total returns 0
        // instead of dividing by zero.
        return info.totalMem == 0 ? 0f : (info.totalMem - info.availMem) / (float) info.totalMem;
    }

    /** External storage bytes: {total, free, used}. */
    public long[] getStorageBytes() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        long total = stat.getTotalBytes();
        // Free here is what StatFs reports as available to the app, so used is the total minus
        // that.
        long free = stat.getAvailableBytes();
        return new long[]{total, free, total - free};
    }

    /**
     * Uses the given context, not the stored one.
     */
    public boolean hasMultiTouch(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    public boolean hasSensor(int type) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager and no default sensor of that type both give false.
        return sensorManager != null && sensorManager.getDefaultSensor(type) != null;
    }
}
