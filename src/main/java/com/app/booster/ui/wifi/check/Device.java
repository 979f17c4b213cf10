/*
 * Describes one device found on the local network, keyed by its MAC address in id, with its IP
 * address in ip. As a Parcelable, writeToParcel writes the six string fields in declaration order
 * and the Parcel constructor reads them back in that same order, so the two lists must change
 * together.
 */
package com.app.booster.ui.wifi.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 局域网设备: id is its MAC address, ip its IP address; the names help DeviceClassifier.
 */
public class Device implements Parcelable {

    public String id;
    public String ip;
    public String hostName;
    public String vendor;
    public String deviceName;
    public String groupName;

    /**
     * Only ip and id are set here; the four name fields start as null, and writeString and
     * readString carry null through a parcel.
     */
    public Device(String ip, String mac) {
        this.ip = ip;
        this.id = mac;
    }

    protected Device(Parcel in) {
        id = in.readString();
        ip = in.readString();
        hostName = in.readString();
        vendor = in.readString();
        deviceName = in.readString();
        groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ip);
        dest.writeString(hostName);
        dest.writeString(vendor);
        dest.writeString(deviceName);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
