package app.core;

import android.content.Context;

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

    /** The logger, for callers that hand it their context. */
    public static EventLogger with(Context context) {
        return instance;
    }

    /** An event record (named by the event) with the given fields, or none; send() posts it like log. */
    public Record event(Object event, JSONObject fields) {
        return new Record(event.toString(), fields == null ? new JSONObject() : fields);
    }

    public static final class Record {
        private final String event;
        private final JSONObject params;

        Record(String event, JSONObject params) {
            this.event = event;
            this.params = params;
        }

        public Record put(String key, Object value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public void send() {
            StatsReporter.getInstance(BoostApplication.getInstance()).postJson(event, params);
        }
    }
}
