// Stand-in for Umeng push's xiaomi vendor channel registrar (org.android.agoo.xiaomi, not served by any
// registry). The vendor push service is not rebuilt: registering does nothing; Umeng's own channel stays.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
