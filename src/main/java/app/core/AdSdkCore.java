package app.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * The ad core: it is told the scene configs and whether the app is in the background (no ad SDK here
 * reads them), and its reporter hands ad events on to the statistics.
 */
public class AdSdkCore {

    private static AdSdkCore instance;
    private final Context context;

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

    public static void pushConfig(JSONObject config) {
    }

    public void push(JSONObject config) {
    }

    public void setInBackground(boolean inBackground) {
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
