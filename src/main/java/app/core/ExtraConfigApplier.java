package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the server's extra config and hands it to the ad core; at start the kept copy is applied again. */
public class ExtraConfigApplier {

    private static final String PREFS = "extra_config";

    public static void apply(String json) {
        try {
            JSONObject config = new JSONObject(json);
            BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit().putString("config", json).apply();
            AdSdkCore.getInstance(BoostApplication.getInstance()).push(config);
        } catch (JSONException e) {
            Logger.w("ExtraConfig", "bad config", json);
        }
    }

    public static void apply() {
        String json = BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("config", null);
        if (!TextUtils.isEmpty(json)) {
            apply(json);
        }
    }
}
