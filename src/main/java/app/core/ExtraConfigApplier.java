package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands the server's extra config to the ad core, which keeps none of it: there is no copy to apply again at start. */
public class ExtraConfigApplier {

    public static void apply(String json) {
        try {
            AdSdkCore.pushConfig(new JSONObject(json));
        } catch (JSONException e) {
            Logger.w("ExtraConfig", "bad config", json);
        }
    }

    public static void apply() {
    }
}
