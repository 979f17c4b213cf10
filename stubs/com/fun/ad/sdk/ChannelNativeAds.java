// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): the network-specific native
// ad objects behind one loaded native ad (all null here: the stand-in never has an ad).
package com.fun.ad.sdk;

public class ChannelNativeAds {
    public Object csjNative;
    public Object ksNative;
    public Object gdtNative;
    public Object baiduNative;
}
