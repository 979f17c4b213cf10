// Stand-in for the ad SDK's entry point (com.fun.ad.sdk, not served by any registry). Ad services are
// not rebuilt: its factory answers every request with "no ad" (see FunAdFactory).
package com.fun.ad.sdk;

public class FunAdSdk {
    private static final FunAdFactory adFactory = new FunAdFactory();

    public static FunAdFactory getAdFactory() {
        return adFactory;
    }
}
