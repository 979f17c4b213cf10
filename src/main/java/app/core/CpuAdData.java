package app.core;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/** A content-feed item that an ad fills: AdManager records the ad's type and list position on it. */
public abstract class CpuAdData implements IBasicCPUData {
    public String adType;
    public int position;
    /** Whether the ad's show was already reported. */
    public boolean reported;
}
