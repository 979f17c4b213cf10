// Stand-in for a GDT (Tencent) ad SDK screen (com.qq.e.ads, not served by any registry). The app only
// tests whether an activity is one of these; the stand-in SDK never opens it.
package com.qq.e.ads;

import android.app.Activity;

public class RewardvideoLandscapeADActivity extends Activity {
}
