package app.core;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed or running app as the scanners list it (memory boost, CPU cooler, battery saver,
 * app manager, app lock, antivirus).
 */
public class InstalledApp {
    public String packageName;
    public String label;
    public Drawable icon;
    public ApplicationInfo appInfo;
    public long installTime;
    public long storageSize;
    public int memoryKb;
    public int pid;
    public int uid;
    public boolean isSystemApp;
    public boolean isLocked;
    public boolean isSuggested;

}
