/*
 * A plain holder for one row of the LAN list. It is either a device known by IP and MAC, with
 * maker and model set later, or an ad row carrying a FunNativeAd.
 */
package app.core;

import com.fun.ad.sdk.FunNativeAd;

/**
 * A row of the LAN device list: a device (IP, MAC, maker, model) or a native ad.
 */
public class WifiDevice {

    private String ip;
    private String mac;
    private String manufacturer;
    private String model;
    private boolean localDevice;
    /**
     * When this is non-null, WifiDeviceAdapter shows the row as an ad and ignores every device
     * field.
     */
    private FunNativeAd nativeAd;

    /**
     * Leaves ip and mac null, since only the two-argument constructor sets them.
     */
    public WifiDevice() {
    }

    public WifiDevice(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isLocalDevice() {
        return localDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        this.localDevice = localDevice;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(FunNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
