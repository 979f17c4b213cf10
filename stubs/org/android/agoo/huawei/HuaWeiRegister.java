// Stand-in for Umeng push's huawei vendor channel registrar (org.android.agoo.huawei, not served by any
// registry). The vendor push service is not rebuilt: registering does nothing; Umeng's own channel stays.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
