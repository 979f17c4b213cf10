package app.core;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad core's shared state: the scene configs pushed to it, whether the app is in the background,
 * and the reporter that hands ad events on to the statistics.
 */
public class AdSdkCore {

    private static AdSdkCore instance;
    private final Context context;
    private final JSONObject pushedConfig = new JSONObject();
    private volatile boolean inBackground;

    private AdSdkCore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSdkCore getInstance(Context context) {
        if (instance == null) {
            instance = new AdSdkCore(context);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /** Merges a scene config into the one the core holds (AdSdkCore.init must have run). */
    public static void pushConfig(JSONObject config) {
        if (instance != null) {
            instance.push(config);
        }
    }

    public synchronized void push(JSONObject config) {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                pushedConfig.put(key, config.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public class Reporter {
        public void reportEvent(String event, JSONObject params) {
            StatsReporter.getInstance(context).postJson(event, params);
        }
    }
}
