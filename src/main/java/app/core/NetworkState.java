package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers when the news screen's header (clock and date) was last shown. */
public class NetworkState {
    private static NetworkState instance;
    private final SharedPreferences prefs;

    private NetworkState(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("network_state", Context.MODE_PRIVATE);
    }

    public static synchronized NetworkState getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkState(context);
        }
        return instance;
    }

    public void saveShowTime(long time) {
        prefs.edit().putLong("show_time", time).apply();
    }

}
