package app.core;

import android.content.Context;
import android.os.Build;

import com.app.booster.ui.wifi.check.Device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 局域网扫描: lists this device and the neighbours of the system's neighbour (ARP) table, read on a worker
 * thread from the file of the "neighbour_table" setting (preferences "speed_test"), /proc/net/arp by default.
 */
public class NetworkScanPresenter implements Runnable {

    public static final String KEY_NEIGHBOUR_TABLE = "neighbour_table";
    public static final String DEFAULT_NEIGHBOUR_TABLE = "/proc/net/arp";
    private static final Pattern MAC = Pattern.compile("(([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2})");
    private static final String NO_MAC = "00:00:00:00:00:00";

    private final NetworkScanContract.ScanView view;
    private volatile boolean scanning;

    public NetworkScanPresenter(NetworkScanContract.ScanView view) {
        this.view = view;
    }

    public void startScan() {
        if (!scanning) {
            scanning = true;
            new Thread(this, "NetworkScan").start();
        }
    }

    @Override
    public void run() {
        Context context = WifiSignalUtils.getContext();
        List<Device> devices = new ArrayList<>();
        Device me = new Device(NetworkUtils.getLocalIpAddress(context), WifiUtils.getMacAddress());
        me.deviceName = Build.MODEL;
        devices.add(me);
        String table = context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_NEIGHBOUR_TABLE, DEFAULT_NEIGHBOUR_TABLE);
        try (Reader reader = new FileReader(table)) {
            devices.addAll(parseNeighbours(reader));
        } catch (IOException e) {
            Logger.log("NetworkScan", "neighbour table unreadable: " + e);
        }
        scanning = false;
        view.setScanTime(System.currentTimeMillis());
        view.onDevicesFound(devices);
    }

    /** Neighbours of an ARP table (a header line, then "IP ... MAC ..." lines); incomplete entries are skipped. */
    public static List<Device> parseNeighbours(Reader table) throws IOException {
        List<Device> devices = new ArrayList<>();
        BufferedReader reader = new BufferedReader(table);
        reader.readLine();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            Matcher matcher = MAC.matcher(line);
            if (line.indexOf(' ') > 0 && matcher.find() && !NO_MAC.equals(matcher.group(1))) {
                devices.add(new Device(line.substring(0, line.indexOf(' ')), matcher.group(1).toUpperCase(Locale.US)));
            }
        }
        return devices;
    }
}
