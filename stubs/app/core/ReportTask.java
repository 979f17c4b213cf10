// Stand-in for the crash SDK (NPTH, served by no registry) whose internals NpthLogger, AnrCollector and
// DelayedInitTask copy into app.core; crash reports go to no server.
// Sends the collected crash files: with no crash server it sends none.
package app.core;

import android.content.Context;

import java.io.File;
import java.util.List;

public class ReportTask {
    public ReportTask(Context context) {
    }

    public void process(List<File> files) {
    }
}
