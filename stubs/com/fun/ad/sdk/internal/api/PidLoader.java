// Stand-in for the ad SDK's internal loader of one ad-network slot (com.fun.ad.sdk internals, not
// served by any registry). Ad services are not rebuilt: its loaders load nothing.
package com.fun.ad.sdk.internal.api;

public interface PidLoader {
}
