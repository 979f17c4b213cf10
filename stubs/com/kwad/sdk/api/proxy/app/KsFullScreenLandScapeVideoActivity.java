// Stand-in for a Kuaishou ad SDK screen (com.kwad.sdk, not served by any registry). The app only
// tests whether an activity is one of these; the stand-in SDK never opens it.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsFullScreenLandScapeVideoActivity extends Activity {
}
