// Stand-in for TalkingData's analytics agent (com.tendcloud.tenddata, not served by any registry).
// Analytics services are not rebuilt: it sends nothing, so it keeps none of its switches.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context ctx) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
