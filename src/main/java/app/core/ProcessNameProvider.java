/*
 * Finds the current process's name by matching its pid against the running app processes reported
 * by ActivityManager, and keeps the first match in a static cache. The fallbacks cover a null
 * context, a null process list and a pid that is not found.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessNameProvider
{
    /**
     * Set only when a pid match succeeds, so the "unknown" and package-name fallbacks are never
     * cached and each later call repeats the system query.
     */
    public static String cachedProcessName;

    public ProcessNameProvider()
    {
    }

    public static String getProcessName(Context context)
    {
        String processName = cachedProcessName;
        if (processName != null)
        {
            return processName;
        }
        if (context == null)
        {
            return "unknown";
        }
        if (processName == null)
        {
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (processes == null)
            {
                return context.getPackageName();
            }
            for (ActivityManager.RunningAppProcessInfo info : processes)
            {
                if (info.pid == myPid)
                {
                    cachedProcessName = info.processName;
                    return cachedProcessName;
                }
            }
            return "unknown";
        }
        return processName;
    }
}
