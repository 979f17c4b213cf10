/*
 * Stores the hidden notifications as a single JSON array string under "items" in a private
 * SharedPreferences file. Every operation reads the whole array, changes it in memory and writes
 * it back. One instance, built from the application context, is shared. Its methods are
 * synchronized, so the read-modify-write steps of save, remove and clear on that instance do not
 * interleave across threads. save inserts each new entry at the front, so getItems returns the
 * newest entry first.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications that NotificationMonitor hid, newest first, kept in the app's preferences.
 */
public class HiddenNotificationStore {
    public static final String KEY_ID = "id";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TIME = "time";

    private static final String PREFS = "hidden_notification_store";
    private static final String KEY_ITEMS = "items";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HiddenNotificationStore instance;

    private final SharedPreferences prefs;

    private HiddenNotificationStore(Context context) {
        // Uses the application context, so the long-lived singleton does not keep the caller's
        // Context alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HiddenNotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new HiddenNotificationStore(context);
        }
        return instance;
    }

    public synchronized void save(int id, String packageName, String title, String text, long time) {
        try {
            JSONObject item = new JSONObject();
            item.put(KEY_ID, id);
            item.put(KEY_PACKAGE, packageName);
            item.put(KEY_TITLE, title);
            item.put(KEY_TEXT, text);
            item.put(KEY_TIME, time);
            // There is no duplicate check, so saving the same notification twice stores two
            // entries, and the list has no size limit.
            List<JSONObject> items = getItems();
            items.add(0, item);
            write(items);
        } catch (JSONException ignored) {
        }
    }

    public synchronized List<JSONObject> getItems() {
        List<JSONObject> items = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Text that does not parse also
            // gives an empty list. If an element is not an object, only the elements before it are
            // returned.
            JSONArray array = new JSONArray(prefs.getString(KEY_ITEMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getJSONObject(i));
            }
        } catch (JSONException ignored) {
        }
        return items;
    }

    public synchronized void remove(JSONObject item) {
        List<JSONObject> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matches by JSON text rather than by object identity, so a copy read earlier through
            // getItems still finds its stored twin; only the first equal entry is removed.
            if (items.get(i).toString().equals(item.toString())) {
                items.remove(i);
                break;
            }
        }
        // Writes back even when nothing matched, which simply rewrites the same list.
        write(items);
    }

    public synchronized void clear() {
        // Removes the key instead of storing "[]"; getItems then falls back to an empty list.
        prefs.edit().remove(KEY_ITEMS).apply();
    }

    private void write(List<JSONObject> items) {
        // apply updates the in-memory preferences at once and saves to disk later, so a getItems
        // call right after this already sees the change.
        prefs.edit().putString(KEY_ITEMS, new JSONArray(items).toString()).apply();
    }
}
