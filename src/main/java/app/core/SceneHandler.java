package app.core;

import android.content.Context;
import android.content.Intent;

import com.app.booster.ui.wifi.security.SecurityScanActivity;

/**
 * 场景处理: a scene event (SceneReceiver) on a Wi-Fi connection opens the Wi-Fi security scan while the scene
 * is on; the scan screens turn it off when they open, so their own events end here.
 */
public class SceneHandler {

    public static void handle(String action, Context context, Intent intent) {
        if (SceneHelper.isSceneEnabled(context) && NetworkUtils.isWifiConnected(context)) {
            Intent scan = new Intent(context, SecurityScanActivity.class);
            scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(scan);
        }
    }
}
