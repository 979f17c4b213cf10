/*
 * Runs one LAN scan on a new thread for each startScan call. It reports the scan time and the
 * device list to the view once the scan ends.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网扫描: lists this device and the neighbours that WifiUtils.scanNeighbors finds, on a worker thread.
 */
public class NetworkScanPresenter implements Runnable {

    private final NetworkScanContract.ScanView view;
    /**
     * The flag is volatile so that the worker's reset to false is seen by the thread that calls
     * startScan. A call made while it is true starts nothing.
     */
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
        // This device goes first in the list and is named by its model; the neighbours follow it.
        Device me = new Device(NetworkUtils.getLocalIpAddress(context), WifiUtils.getMacAddress());
        me.deviceName = Build.MODEL;
        devices.add(me);
        for (WifiDevice neighbour : WifiUtils.scanNeighbors()) {
            devices.add(new Device(neighbour.getIp(), neighbour.getMac()));
        }
        // The flag is cleared before reporting, so the view may start a new scan from inside its
        // callbacks.
        scanning = false;
        view.setScanTime(System.currentTimeMillis());
        view.onDevicesFound(devices);
    }
}
