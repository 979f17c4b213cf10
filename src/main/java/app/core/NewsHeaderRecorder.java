package app.core;

import android.content.Context;

/** Told when the news screen's header (clock and date) was shown; nothing in the app reads the time back. */
public class NewsHeaderRecorder {
    private static final NewsHeaderRecorder instance = new NewsHeaderRecorder();

    public static NewsHeaderRecorder getInstance(Context context) {
        return instance;
    }

    public void saveShowTime(long time) {
    }
}
