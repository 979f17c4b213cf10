package app.core;

import android.content.Intent;

/** Whether a broadcast asks the open ad screens to close: one sent to this app, with an action. */
public class AdCloseIntentMatcher {

    public static boolean matches(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return false;
        }
        String target = intent.getPackage();
        return target == null || target.equals(com.app.booster.app.BoostApplication.getInstance().getPackageName());
    }
}
