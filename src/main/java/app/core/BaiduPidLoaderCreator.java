/*
 * Picks a Baidu loader by the pid's type string and builds a new one on each call. Any type not
 * listed is logged and yields null, so callers must be ready for a missing loader.
 */
package app.core;

import com.fun.ad.sdk.internal.api.PidLoader;
import com.fun.ad.sdk.internal.api.PidLoaderCreator;
import com.fun.ad.sdk.internal.api.config.Ssp;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

public class BaiduPidLoaderCreator implements PidLoaderCreator {
    @Override
    public PidLoader create(Ssp.Pid pid) {
        // The String switch matches exact, case-sensitive text, and a null type throws
        // NullPointerException before any case is tried.
        switch (pid.type) {
            case "baiduSplash":
                return new BaiduSplashLoader(pid);
            case "baiduNativeCpu":
                return new BaiduNativeCpuLoader(pid);
            case "baiduFullScreenVideo":
                return new BaiduFullScreenVideoLoader(pid);
            case "baiduFeed":
                return new BaiduFeedLoader(pid);
            case "baiduRewardVideo":
                return new BaiduRewardVideoLoader(pid);
        }
        LogPrinter.e("Not supported pid.type:%s", pid.type);
        return null;
    }
}
