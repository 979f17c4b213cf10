// Stand-in for the ad SDK's internal Baidu splash slot loader (an SDK internal that app.core's
// BaiduPidLoaderCreator creates; ad services are not rebuilt): it loads nothing.
package app.core;

import com.fun.ad.sdk.internal.api.PidLoader;
import com.fun.ad.sdk.internal.api.config.Ssp;

public class BaiduSplashLoader implements PidLoader {
    public BaiduSplashLoader(Ssp.Pid pid) {
    }
}
