package app.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** The app's usage events, sent through Umeng analytics: plain events, events with details, pages, switches. */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return BoostApplication.getInstance();
    }

    public void logEvent(String event) {
        MobclickAgent.onEvent(context(), event);
    }

    /** An event with its category, action and label, from the given screen. */
    public void logEvent(String event, String action, String label, String screen) {
        Map<String, String> details = new HashMap<>();
        details.put("action", action);
        details.put("label", label);
        details.put("screen", screen);
        MobclickAgent.onEvent(context(), event, details);
    }

    public void logPage(String page) {
        Map<String, String> details = new HashMap<>();
        details.put("page", page);
        MobclickAgent.onEvent(context(), "page_view", details);
    }

    public void logToggleEvent(String event, String name, boolean on) {
        Map<String, String> details = new HashMap<>();
        details.put(name, String.valueOf(on));
        MobclickAgent.onEvent(context(), event, details);
    }
}
