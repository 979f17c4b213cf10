/*
 * Callbacks for a LAN scan screen. NetworkScanPresenter calls them from its worker thread, so any
 * UI work has to be posted to the main thread.
 */
package app.core;

import com.app.booster.ui.wifi.check.Device;

import java.util.List;

/**
 * 局域网扫描: the view that NetworkScanPresenter reports to.
 */
public interface NetworkScanContract {

    interface ScanView {
        void showDeviceCount(int count);

        void onDevicesFound(List<Device> devices);

        void setScanTime(long scanTime);

        void showNetworkName(String ssid);
    }
}
