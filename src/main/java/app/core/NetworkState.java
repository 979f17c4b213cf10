package app.core;

import android.content.Context;

/** Told when the news screen's header (clock and date) was shown; nothing in the app reads the time back. */
public class NetworkState {
    private static final NetworkState instance = new NetworkState();

    public static NetworkState getInstance(Context context) {
        return instance;
    }

    public void saveShowTime(long time) {
    }
}
