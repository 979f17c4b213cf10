// Stand-in for the Pangle (bytedance) ad SDK's splash ad (not served by any registry). Ad services are
// not rebuilt: no splash ad is ever loaded, so nothing implements it here.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
