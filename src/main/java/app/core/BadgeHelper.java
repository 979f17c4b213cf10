/*
 * Broadcasts the launcher badge intent for this app, naming the package and the class of its
 * launch activity so a launcher can match the icon. Nothing is sent when the app has no launch
 * intent or that intent has no component.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the number on the app's launcher icon through the launchers' badge broadcast.
 */
public class BadgeHelper {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are sent as 0, so -3 becomes 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
