/*
 * Loads a JSON object of configs, first from the copy kept in preferences and then from the
 * server's config endpoint on a background thread, and passes each key and value to
 * ListenerRegistry. init must run before fetch, because it stores the application context that the
 * preferences need. A fetched body is kept only if it parses as JSON, and its dispatch is posted
 * to the main thread, so listeners get the cached values first and the fresh ones after.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the server's configs (one JSON object: config key to its value) from {@link ApiSettings},
 * keeps the last copy, and hands each config to the {@link ListenerRegistry} on the main thread.
 */
public class ConfigLoader {

    private static final String PREFS = "config_loader";
    private static final String KEY_LAST = "last_config";
    private static ConfigLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /** Hands on the last configs kept, then fetches fresh ones in the background. */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        String cached = prefs().getString(KEY_LAST, null);
        if (cached != null) {
            // Runs on the calling thread, before the fresh fetch is started.
            dispatch(cached);
        }
        BackgroundTask.execute(this::fetch);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void fetch() {
        Request request = new Request.Builder().url(ApiSettings.baseUrl() + "config").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                final String body = response.body().string();
                // Parsed only as a check; invalid JSON throws here, so the body is neither kept
                // nor dispatched.
                new JSONObject(body);
                prefs().edit().putString(KEY_LAST, body).apply();
                mainHandler.post(() -> dispatch(body));
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Logger.w("ConfigLoader", "config not loaded", e.getMessage());
        }
    }

    private void dispatch(String json) {
        try {
            JSONObject configs = new JSONObject(json);
            Iterator<String> keys = configs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = configs.get(key);
                // Every value is passed as text: a nested object as its JSON, JSON null as "null".
                ListenerRegistry.dispatch(key, String.valueOf(value));
            }
        } catch (JSONException e) {
            Logger.w("ConfigLoader", "bad config", e.getMessage());
        }
    }
}
