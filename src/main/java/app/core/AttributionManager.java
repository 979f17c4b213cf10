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

    /** Reports an event with the user's id and the given names and values, in pairs. */
    private void report(String event, String... namesAndValues) {
        if (context == null || config == null || !config.enabled) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("uid", config.userId);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                params.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        CallbackHub.saveEvent(context, event, params);
    }

    public void onAdShow(String sessionId, String adId) {
        report("attribution_show", "session_id", sessionId, "ad_id", adId);
    }

    public void onAdClick(String sessionId, String adId) {
        report("attribution_click", "session_id", sessionId, "ad_id", adId);
    }

    public void onPriceUpdated(String key) {
        report("attribution_price", "key", key);
    }
}
