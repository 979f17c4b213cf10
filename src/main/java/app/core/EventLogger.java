package app.core;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** Records an app event (such as a lifecycle change) with one value in the statistics. */
public class EventLogger {

    private static final EventLogger instance = new EventLogger();

    public static EventLogger getInstance() {
        return instance;
    }

    public void log(String event, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(StatsReporter.KEY_VALUE, value);
        } catch (JSONException ignored) {
        }
        StatsReporter.getInstance(BoostApplication.getInstance()).postJson(event, params);
    }
}
