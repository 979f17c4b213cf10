package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** Records the app's events (a lifecycle change, ad-show milestones, a handed-on intent) in the statistics. */
public class EventLogger {

    private static final EventLogger instance = new EventLogger();

    public static EventLogger getInstance() {
        return instance;
    }

    /** An event with one value. */
    public static void log(String event, String value) {
        StatsReporter.reportValue(event, value);
    }

    /** A one-off event. */
    public void track(String event) {
        StatsReporter.reportEvent(event);
    }

    /** An event with one field. */
    public static void track(String event, String key, String value) {
        instance.event(event, null).put(key, value).send();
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
