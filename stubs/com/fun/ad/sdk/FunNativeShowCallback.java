// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what the app hands the SDK
// when it asks it to show a native or full-screen ad. The stand-in SDK has no ad and never shows one,
// so it never calls back.
package com.fun.ad.sdk;

public interface FunNativeShowCallback {
}
