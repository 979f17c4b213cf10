package app.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attribution: whether this install came through a channel (a channel user) or is organic, and the
 * ad shows, clicks and prices reported for it. With no channel in its config the install is organic.
 */
public class AttributionManager {

    private static final AttributionManager instance = new AttributionManager();
    private Context context;
    private AttributionConfig config;

    public static AttributionManager getInstance() {
        return instance;
    }

    public void init(Context context, AttributionConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public boolean isChannelUser() {
        return config != null && config.enabled && !TextUtils.isEmpty(config.channel);
    }

    private void report(String event, String key, String value) {
        if (context == null || config == null || !config.enabled) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("uid", config.userId);
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        CallbackHub.saveEvent(context, event, params);
    }

    public void onAdShow(String sessionId, String adId) {
        report("attribution_show", sessionId, adId);
    }

    public void onAdClick(String sessionId, String adId) {
        report("attribution_click", sessionId, adId);
    }

    public void onPriceUpdated(String key) {
        report("attribution_price", "key", key);
    }
}
