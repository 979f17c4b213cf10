// Stand-in for the ad SDK's internal factory of slot loaders, one per ad network (com.fun.ad.sdk
// internals, not served by any registry).
package com.fun.ad.sdk.internal.api;

import com.fun.ad.sdk.internal.api.config.Ssp;

public interface PidLoaderCreator {
    PidLoader create(Ssp.Pid pid);
}
