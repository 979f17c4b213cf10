/*
 * Queues the app's statistics events in a local file and sends them to the server. saveEvent
 * appends one JSON line per event with its name, parameters, time and user id, plus the app id and
 * channel once init has stored a Config; saveValue wraps a key and a value as such an event. flush
 * posts the whole file in one request and deletes it only after a successful response, so events
 * from a failed upload wait for the next attempt. upload runs flush on BackgroundTask's pool.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data pipe: the app's ids, its queue of statistics events (a file, one JSON line each) and
 * their upload to the server ({@link ApiSettings}); {@link ConfigListener}s receive the server's configs.
 */
public class CallbackHub {

    public interface ConfigListener {
        void onConfig(String key, String value);
    }

    /**
     * The settings passed to init; only appId and channel are read in this class, when events are
     * stamped.
     */
    public static class Config {
        public Context context;
        public boolean logEnabled;
        public boolean testMode;
        public String appId;
        public boolean debug;
        public String channel;
        public String product;
    }

    private static final String PREFS = "callback_hub";
    private static final String EVENTS_FILE = "callback_hub_events.txt";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Config config;

    public static void init(Config cfg) {
        config = cfg;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot create two different ids. apply updates memory at
     * once, so later calls read the same id even before it reaches disk.
     */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the generated user id when ANDROID_ID is null or empty.
        return TextUtils.isEmpty(androidId) ? getUserId(context) : androidId;
    }

    private static File eventsFile(Context context) {
        return new File(context.getFilesDir(), EVENTS_FILE);
    }

    /**
     * Locks the class just as flush does, so a line is never appended while flush reads and
     * deletes the file, and lines written from different threads do not mix.
     */
    public static synchronized void saveEvent(Context context, String name, JSONObject params) {
        JSONObject line = new JSONObject();
        try {
            line.put("event", name);
            line.put("params", params);
            line.put("time", System.currentTimeMillis());
            line.put("uid", getUserId(context));
            if (config != null) {
                line.put("app", config.appId);
                line.put("channel", config.channel);
            }
        } catch (JSONException ignored) {
        }
        // Append mode adds one line per event, such as
        // {"event":"value","params":{...},"time":...,"uid":"..."} followed by a newline. If the
        // write fails, the failure is logged and that event is dropped.
        try (FileWriter writer = new FileWriter(eventsFile(context), true)) {
            writer.write(line.toString());
            writer.write('\n');
        } catch (IOException e) {
            Logger.w("CallbackHub", "event not queued", e.getMessage());
        }
    }

    public static void saveValue(Context context, String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
            params.put("value", value);
        } catch (JSONException ignored) {
        }
        saveEvent(context, "value", params);
    }

    /** Sends the queued events in the background; they leave the queue once the server took them. */
    public static void upload(Context context) {
        final Context app = context.getApplicationContext();
        // Passes the application context, so the queued task holds no reference to an activity.
        BackgroundTask.execute(() -> flush(app));
    }

    /** Sends the queued events now, on the calling thread. */
    public static synchronized void flush(Context context) {
        File file = eventsFile(context);
        // A missing or empty file means nothing is queued, and no request is made.
        if (!file.exists() || file.length() == 0) {
            return;
        }
        try {
            // The body is the file's raw text, one JSON object per line, sent in a single request.
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Request request = new Request.Builder()
                    .url(ApiSettings.baseUrl() + "events")
                    .post(RequestBody.create(JSON, body))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // No event saved after the file was read can be deleted here, because
                    // saveEvent waits for this lock. The file is removed only on a 2xx response
                    // and is otherwise kept for the next flush.
                    file.delete();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException covers an invalid URL from the request builder. Either
            // failure leaves the file in place.
            Logger.w("CallbackHub", "upload failed", e.getMessage());
        }
    }
}
