package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

/** Appends the log to a file in the app's external files folder while the debug switch is on. */
public class SecondaryLogTree extends Timber.Tree {

    private final File file;

    public SecondaryLogTree(Context context) {
        file = new File(context.getExternalFilesDir(null), "booster_log.txt");
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return DebugFlags.enabled;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
