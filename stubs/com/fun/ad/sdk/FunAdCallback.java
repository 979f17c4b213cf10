// Stand-in for the ad SDK's global ad event callback (com.fun.ad.sdk, not served by any registry).
package com.fun.ad.sdk;

public interface FunAdCallback {
}
