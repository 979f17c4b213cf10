package app.core;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/** Keeps what the app logs (Logger, through Timber) while it is planted: {@code try (LogCapture log = LogCapture.plant())}. */
public class LogCapture extends Timber.Tree implements AutoCloseable {
    public final List<String> lines = new ArrayList<>();

    public static LogCapture plant() {
        LogCapture capture = new LogCapture();
        Timber.plant(capture);
        return capture;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        lines.add(tag + " " + message);
    }

    @Override
    public void close() {
        Timber.uproot(this);
    }
}
