// Stand-in for the ad SDK's internal Baidu reward video slot loader (an SDK internal that app.core's
// BaiduPidLoaderCreator creates; ad services are not rebuilt): it loads nothing.
package app.core;

import com.fun.ad.sdk.internal.api.PidLoader;
import com.fun.ad.sdk.internal.api.config.Ssp;

public class BaiduRewardVideoLoader implements PidLoader {
    public BaiduRewardVideoLoader(Ssp.Pid pid) {
    }
}
