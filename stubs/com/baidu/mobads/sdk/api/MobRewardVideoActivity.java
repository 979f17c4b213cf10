// Stand-in for the Baidu ad SDK's reward video screen (com.baidu.mobads, not served by any registry).
// The app only tests whether an activity is one; the stand-in SDK never opens it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
