// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// Starts the SDK's monitors: the stand-in has none to start.
package app.core;

import android.content.Context;
import android.os.Handler;

public final class TaskDispatcher {
    private TaskDispatcher() {
    }

    public static TaskDispatcher obtain(Handler handler, Context context) {
        return new TaskDispatcher();
    }

    public void start() {
    }
}
