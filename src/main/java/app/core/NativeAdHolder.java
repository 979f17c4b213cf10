package app.core;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

/** One loaded native ad for a feed slot: of the newer kind (FunNativeAd2) or of the older one. */
public class NativeAdHolder {
    private final FunNativeAd2 nativeAd2;
    private final FunNativeAd nativeAd;

    public NativeAdHolder(FunNativeAd2 nativeAd2) {
        this.nativeAd2 = nativeAd2;
        this.nativeAd = null;
    }

    public NativeAdHolder(FunNativeAd nativeAd) {
        this.nativeAd2 = null;
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getNativeAd2() {
        return nativeAd2;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
