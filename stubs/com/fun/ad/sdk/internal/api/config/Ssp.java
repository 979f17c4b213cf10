// Stand-in for the ad SDK's internal ad-network configuration (com.fun.ad.sdk internals, not served
// by any registry): one slot (Pid) of a network, with its kind.
package com.fun.ad.sdk.internal.api.config;

public class Ssp {
    public static class Pid {
        public String type;
    }
}
