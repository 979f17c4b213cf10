// Stand-in for Umeng push's vivo vendor channel registrar (org.android.agoo.vivo, not served by any
// registry). The vendor push service is not rebuilt: registering does nothing; Umeng's own channel stays.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
