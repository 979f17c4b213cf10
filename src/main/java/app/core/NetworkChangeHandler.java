package app.core;

import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.scene.SceneReceiver;

/**
 * 网络变化: hands a connectivity change on as a scene event when Wi-Fi came up.
 */
public class NetworkChangeHandler {

    private static final NetworkChangeHandler INSTANCE = new NetworkChangeHandler();

    public static NetworkChangeHandler getInstance() {
        return INSTANCE;
    }

    public void onNetworkChanged() {
        BoostApplication app = BoostApplication.getInstance();
        if (NetworkUtils.isWifiConnected(app)) {
            app.sendBroadcast(new Intent(app, SceneReceiver.class));
        }
    }
}
