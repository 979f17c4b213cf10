/*
 * Caches the app's package name and the current process name on first lookup, and derives
 * four-character prefixes from their SHA-1 strings via FileHasher. Both names come from
 * appContext, which is taken from the application instance when the class loads; if that is still
 * null then, the name getters return null. Also holds small helpers that make a directory and that
 * close a Closeable while ignoring IOException.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import com.app.booster.app.BoostApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 记录进程相关信息
 *
 */
public class CurrentProcessInfo {

    public static Context appContext = BoostApplication.getInstance();

    private static String processName = null;

    private static String processPrefix = null;

    private static String packageName = null;

    private static String packagePrefix = null;

    /**
     * 获取包名
     */
    public static String getPackageName()
    {
        if (packageName != null)
        {
            return packageName;
        }

        if(appContext == null)
        {
            return null;
        }

        packageName = appContext.getPackageName();
        return packageName;
    }

    /**
     * 获取包名摘要的前4个字符
     */
    public static String getPackagePrefix()
    {
        if (packagePrefix == null)
        {
            // Computed once; later calls return the cached prefix.
            packagePrefix = FileHasher.getStringSha1(getPackageName()).substring(0, 4);
        }
        return packagePrefix;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName()
    {
        if (processName != null)
        {
            return processName;
        }

        if(appContext == null)
        {
            return null;
        }

        if (processName == null)
        {
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Looks through the running processes for this pid. A match is cached; with no match
            // the method returns null, and a later call searches again.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses())
            {
                if (appProcess.pid == pid)
                {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        }

        return null;
    }

    /**
     * 获取进程名摘要的前4个字符
     */
    public static String getProcessPrefix()
    {
        if (processPrefix == null)
        {
            processPrefix = FileHasher.getStringSha1(getProcessName()).substring(0, 4);
        }
        return processPrefix;
    }

    /**
     * 创建文件夹
     * @param storageDirFolder 文件夹路径
     */
    public static void ensureDirectory(String storageDirFolder)
    {
        File storageDir = new File(storageDirFolder);
        // A plain file in the way is deleted so that the directory can be created under that path.
        if (storageDir.exists() && !storageDir.isDirectory())
        {
            storageDir.delete();
        }

        // mkdirs also creates any missing parent directories.
        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }
    }

    /**
     * 获取通知渠道名
     */
    public static String getChannelName()
    {
        return "notify";
    }

    /**
     * 安全关闭Closeable
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable)
    {
        try
        {
            if(closeable != null)
            {
                // An IOException from close is swallowed, while other exceptions still propagate.
                closeable.close();
            }
        }
        catch(IOException re)
        {

        }
    }
}
