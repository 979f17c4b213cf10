/*
 * Startup task for Android 9 and later that gives WebView a per-process data directory, then
 * handles one existing WebView file among a set of candidate paths. Paths are built from the app
 * data directory, decoded directory and file parts, and the process name. The alternate directory
 * is added only when DeviceChecker reports it. The first existing candidate is lock-tested and,
 * when its lock can't be taken, deleted and recreated. Exceptions are caught and printed, and
 * create always returns null.
 */
package com.app.booster.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import app.core.NonNullValue;
import app.core.NullableValue;
import app.core.BaseStartup;
import app.core.ProcessNameProvider;
import app.core.DeviceChecker;
import app.core.StringCipher;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Sets a per-process WebView data directory suffix and checks the first existing
 * WebView file, recreating it when its lock is already held.
 */
public class WebViewInitStartup extends BaseStartup<String> {
    /**
     * Creates the file only when the flag is true and the file is missing. Failures are printed
     * and ignored.
     */
    private static void createFile(File file, boolean create)
    {
        try {
            if(create && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void tryLockOrRecreateFile(File file)
    {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, StringCipher.decode(""));
            // tryLock returns null when another process holds the lock; the file is then recreated
            // only if its delete succeeded. A lock that is obtained is released at once.
            FileLock lock = raf.getChannel().tryLock();
            if(lock != null) {
                lock.close();
            } else {
                createFile(file, file.delete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error also leads to delete-and-recreate when the file exists, for example an
            // overlapping lock already held in this process.
            createFile(file, file.exists() && file.delete());
        }
    }

    @NullableValue
    @Override
    public String create(@NonNullValue Context context)
    {
        // WebView.setDataDirectorySuffix exists only from API 28, so older versions skip all of
        // this.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return null;
        try {
            Set<String> fileSet = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();
            String dirPart = StringCipher.decode("");
            String altDirPart = StringCipher.decode("");
            String fileSuffix = StringCipher.decode("");
            String process = ProcessNameProvider.getProcessName(context);
            // A secondary process gets its own suffix; its name differs from the package name or
            // is empty, and an empty name falls back to the package name. The suffix must be set
            // before any WebView is created in the process; a failure there is caught below.
            if(!TextUtils.equals(context.getPackageName(), process)) {
                if(TextUtils.isEmpty(process)) {
                    process = context.getPackageName();
                }
                WebView.setDataDirectorySuffix(process);
                String processPart = StringCipher.decode("") + process;
                fileSet.add(dataDir + dirPart + processPart + fileSuffix);
                if(DeviceChecker.usesAlternateWebViewDir()) {
                    fileSet.add(dataDir + altDirPart + processPart + fileSuffix);
                }
            } else {
                String processPart = StringCipher.decode("") + process;
                // The main process checks both the unsuffixed path and the one with the process
                // part.
                fileSet.add(dataDir + dirPart + fileSuffix);
                fileSet.add(dataDir + dirPart + processPart + fileSuffix);
                if(DeviceChecker.usesAlternateWebViewDir()) {
                    fileSet.add(dataDir + altDirPart + fileSuffix);
                    fileSet.add(dataDir + altDirPart + processPart + fileSuffix);
                }
            }
            // HashSet order is unspecified, so when several candidates exist, which one is handled
            // is not fixed. Only one is handled before the loop breaks.
            Iterator<String> it = fileSet.iterator();
            while (it.hasNext()) {
                String path = it.next();
                File file = new File(path);
                if(file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean callCreateOnMainThread()
    {
        return false;
    }

    @Override
    public boolean waitOnMainThread()
    {
        return false;
    }
}
