/*
 * The constructor reads both proc files at once and rejects names that are empty, start with a
 * slash or have no dot, so only package-like names survive. The uid is the first number on the
 * status file's Uid line and stays -1 if no such line exists. packageName and getAppInfo then
 * resolve that package through the PackageManager.
 */
package com.app.booster.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * An app process read from /proc/[pid]: its name (cmdline) and its uid (status).
 */
public class AndroidAppProcess {

    public static class ProcessException extends Exception {
        public ProcessException(String message) {
            super(message);
        }
    }

    public final int pid;
    public final String processName;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException, ProcessException {
        this.pid = pid;
        // cmdline separates arguments with NUL bytes; turning them into spaces and trimming gives,
        // for example, 'com.foo:remote' from 'com.foo:remote\0'.
        this.processName = readFile(new File("/proc/" + pid + "/cmdline")).replace('\0', ' ').trim();
        if (processName.isEmpty() || processName.startsWith("/") || !processName.contains(".")) {
            throw new ProcessException("not an app process: " + pid);
        }
        int parsedUid = -1;
        for (String line : readFile(new File("/proc/" + pid + "/status")).split("\n")) {
            if (line.startsWith("Uid:")) {
                // A line such as 'Uid:\t10123\t10123\t10123\t10123' gives 10123; a non-numeric
                // field throws NumberFormatException out of the constructor.
                parsedUid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                break;
            }
        }
        this.uid = parsedUid;
    }

    public String packageName() {
        // Drops a secondary process's suffix: 'com.foo:push' gives 'com.foo'.
        return processName.split(":")[0];
    }

    public ApplicationInfo getAppInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName(), flags);
    }

    /**
     * Every line, the last included, gets a trailing newline; a missing file throws IOException to
     * the caller.
     */
    private static String readFile(File file) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }
}
