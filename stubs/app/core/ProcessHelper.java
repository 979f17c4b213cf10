// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// Collects the crash files earlier runs left: the stand-in keeps none, so there are none.
package app.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ProcessHelper {
    private ProcessHelper() {
    }

    public static List<File> collect(Context context) {
        return new ArrayList<>();
    }
}
