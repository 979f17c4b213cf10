/*
 * Holds one latency measurement (milliseconds-style int, server address and name) and carries it
 * between components as a Parcelable. writeToParcel writes latency, address, name in that order
 * and the Parcel constructor reads them back in the same order, so any change to one must be made
 * to the other.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.StringDecoder;

public class LatencyResult implements Parcelable {
    private int latency;
    private String name;
    private String address;

    public LatencyResult() {
    }

    public int getLatency() {
        return latency;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Builds a readable form from decoded labels with address and name in single quotes and a
        // closing brace.
        return StringDecoder.decode("") +
                latency +
                StringDecoder.decode("") + address + '\'' +
                StringDecoder.decode("") + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.latency);
        dest.writeString(this.address);
        dest.writeString(this.name);
    }

    public LatencyResult(Parcel in) {
        this.latency = in.readInt();
        this.address = in.readString();
        this.name = in.readString();
    }

    /**
     * Required by Parcelable; the system calls it to rebuild instances, including arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<LatencyResult> CREATOR = new Parcelable.Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel source) {
            return new LatencyResult(source);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };
}
