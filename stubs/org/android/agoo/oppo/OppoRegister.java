// Stand-in for Umeng push's oppo vendor channel registrar (org.android.agoo.oppo, not served by any
// registry). The vendor push service is not rebuilt: registering does nothing; Umeng's own channel stays.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
