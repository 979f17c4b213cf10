package app.core;

import android.content.Context;

import timber.log.Timber;

/** Logs to logcat while the debug switch is on. */
public class PrimaryLogTree extends Timber.DebugTree {

    public PrimaryLogTree(Context context) {
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return DebugFlags.enabled;
    }
}
