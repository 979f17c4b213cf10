/*
 * Runs one junk scan on its own thread in a fixed order: first running app memory, then the app
 * folders under Android/data on each storage root, then each kind in FILE_KINDS through a
 * JunkScanner. Each part adds items to the shared ConfigHolder and reports a total per category.
 * Progress sits on a 0 to 99 scale, with the folder pass spanning 10 to 20 and the file kinds 20
 * to 99. Listeners hear everything on the scan thread. clean later deletes ticked items and
 * removes them from the same holder.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One junk scan over the device's storage roots (also called JunkCleaner, ScanReporter): the memory
 * of background apps, app caches and the folders of uninstalled apps under Android/data, then each
 * kind of file junk through JunkScanner. It also cleans the items the user ticked.
 */
public class ScanTask implements Runnable {
    private static final ConfigEntries[] FILE_KINDS = {ConfigEntries.THUMBNAIL, ConfigEntries.EMPTY_FOLDER,
            ConfigEntries.APK_FILE, ConfigEntries.TEMP_FILE, ConfigEntries.LOG_FILE, ConfigEntries.LARGE_FILE};
    private static final int FOLDER_DEPTH = 20;

    private final Context context;
    /**
     * Copy-on-write, so listeners that ScanManager adds from another thread while run iterates do
     * not break the iteration.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final ConfigHolder result = new ConfigHolder();
    private final String[] roots;
    private volatile boolean cancelled;
    private volatile boolean running;
    /**
     * The scanner for the current file kind, kept so cancel can stop it from another thread.
     */
    private volatile BaseScanner step;
    /**
     * Progress already covered by finished parts; reportProgress adds a part's own progress to it.
     */
    private volatile int base;

    ScanTask(Context context, ScanListener listener) {
        this.context = context;
        addListener(listener);
        roots = findRoots(context);
    }

    void start() {
        running = true;
        new Thread(this, "junk-scan").start();
    }

    @Override
    public void run() {
        for (ScanListener listener : listeners) {
            listener.onScanStart();
        }
        scanRunningApps();
        // App memory reports no progress, so the folder pass starts at 10.
        base = 10;
        scanAppFolders();
        for (int i = 0; i < FILE_KINDS.length && !cancelled; i++) {
            // With six kinds, integer division gives bases of 20, 33, 46, 60, 73 and 86, and each
            // JunkScanner gets a span of 80 / 6 = 13.
            base = 20 + 80 * i / FILE_KINDS.length;
            // Without storage roots each file kind still reports a total of 0, so listeners hear
            // every category.
            if (roots.length == 0) {
                reportCategory(FILE_KINDS[i], 0);
                continue;
            }
            step = new JunkScanner(context, this, FILE_KINDS[i]);
            // Checked again because cancel may arrive between the loop test and the creation of
            // the scanner.
            if (!cancelled) {
                step.scan(80 / FILE_KINDS.length);
            }
        }
        // running is cleared before the final callbacks, so a scan requested from inside
        // onScanFinish or onScanStop starts a new task instead of joining this one.
        running = false;
        for (ScanListener listener : listeners) {
            if (cancelled) {
                listener.onScanStop();
            } else {
                listener.onScanFinish();
            }
        }
    }

    private static String[] findRoots(Context context) {
        List<String> roots = new StoragePathProvider(context).getPaths();
        File external = Environment.getExternalStorageDirectory();
        // Falls back to the primary external storage directory only when the provider found no
        // paths.
        if (roots.isEmpty() && external != null && external.isDirectory()) {
            roots.add(external.getAbsolutePath());
        }
        return roots.toArray(new String[0]);
    }

    private void scanRunningApps() {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        long total = 0;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Uses the first package of the process, or its process name when the package list
                // is missing or empty.
                String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                // Skips this app's own process and any process as important as a foreground
                // service or more, which have lower importance values; once cancelled, every
                // remaining process is skipped too.
                if (cancelled || context.getPackageName().equals(pkg)
                        || process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                    continue;
                }
                ConfigValue item = new ConfigValue();
                item.category = ConfigEntries.APP_MEM;
                item.path = pkg;
                item.name = labelOf(pkg);
                item.size = MemoryUtil.getProcessMemory(context, process.pid) * 1024L;
                item.count = 1;
                total += item.size;
                result.put(ConfigEntries.APP_MEM, item);
            }
        }
        reportCategory(ConfigEntries.APP_MEM, total);
    }

    /**
     * App caches (the installed apps under Android/data, sized by StorageUtils.getCacheSize) and the folders that
     * uninstalled apps left there.
     */
    private void scanAppFolders() {
        long caches = 0;
        long leftovers = 0;
        for (String root : roots) {
            File[] folders = new File(root, "Android/data").listFiles();
            // The loop test stops on a null listing, such as a missing or unreadable folder, and
            // on cancel.
            for (int i = 0; folders != null && i < folders.length && !cancelled; i++) {
                File folder = folders[i];
                if (!folder.isDirectory()) {
                    continue;
                }
                ConfigValue item = new ConfigValue();
                item.directory = true;
                item.name = labelOf(folder.getName());
                // Installed apps count only their cache, sized by StorageUtils. Folders of
                // packages the package manager does not know are counted whole, up to 20 levels
                // deep.
                if (isInstalled(folder.getName())) {
                    item.category = ConfigEntries.APP_TRASH_FILE;
                    item.path = folder.getName();
                    item.count = 1;
                    item.size = StorageUtils.getCacheSize(context, folder.getName(), true);
                } else {
                    item.category = ConfigEntries.UNINSTALLED_APP;
                    item.path = folder.getAbsolutePath();
                    long[] countAndSize = FileUtils.countAndSize(folder, FOLDER_DEPTH);
                    item.count = (int) countAndSize[0];
                    item.size = countAndSize[1];
                }
                // Leftover folders are kept even at size 0, while installed apps with an empty
                // cache are dropped.
                if (item.category == ConfigEntries.UNINSTALLED_APP) {
                    leftovers += item.size;
                    result.put(item.category, item);
                } else if (item.size > 0) {
                    caches += item.size;
                    result.put(item.category, item);
                }
                // For 4 folders the progress goes 2, 5, 7, 10, giving 12 to 20 after the base of
                // 10; with several roots it starts over for each root.
                reportProgress(10 * (i + 1) / folders.length, folder.getAbsolutePath());
            }
        }
        reportCategory(ConfigEntries.APP_TRASH_FILE, caches);
        reportCategory(ConfigEntries.UNINSTALLED_APP, leftovers);
    }

    private boolean isInstalled(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String labelOf(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is shown under its package name.
            return pkg;
        }
    }

    /** Deletes the ticked items on a worker thread (stops the apps for app memory, frees the app caches). */
    public void clean(CleanListener listener, List<ConfigValue> items) {
        // Copied so the caller can change its own list while cleaning runs.
        final List<ConfigValue> ticked = new ArrayList<>(items);
        new Thread(() -> {
            listener.onCleanStart();
            long total = 0;
            for (int i = 0; i < ticked.size(); i++) {
                ConfigValue item = ticked.get(i);
                long freed = item.size;
                if (item.category == ConfigEntries.APP_MEM) {
                    MemoryUtil.killApps(context, Collections.singletonList(item.path));
                } else if (item.category == ConfigEntries.APP_TRASH_FILE) {
                    // Each ticked cache item triggers StorageUtils.freeStorage, and its scanned
                    // size counts as freed.
                    StorageUtils.freeStorage(context);
                } else {
                    File file = new File(item.path);
                    PackageHelper.deleteRecursively(file);
                    // If part of the file survives deletion, only the removed part counts: a
                    // 100-byte item with 30 bytes left counts 70.
                    if (file.exists()) {
                        freed = item.size - FileUtils.getSize(file);
                    }
                }
                total += freed;
                // Removing cleaned items from the shared holder keeps getResult in step with what
                // remains.
                result.remove(item);
                listener.onCleaned(i, freed, item.category);
            }
            listener.onCleanFinish(total);
        }, "junk-clean").start();
    }

    public void cancel(boolean stopStep) {
        cancelled = true;
        // Read once into a local so the scan thread swapping the step between the null test and
        // the call cannot hand over a different or null scanner.
        BaseScanner current = step;
        // With stopStep false, the current file kind runs to its end and the loop stops before the
        // next one.
        if (stopStep && current != null) {
            current.cancel();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void addListener(ScanListener listener) {
        // Null and duplicates are ignored, so a screen that joins twice hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public ConfigHolder getResult() {
        return result;
    }

    public String[] getRoots() {
        return roots;
    }

    /** A step's progress: it is placed after the steps done before it. */
    public void reportProgress(int progress, String path) {
        // Capped at 99 so only onScanFinish marks completion; base 86 plus a full span of 13 gives
        // exactly 99.
        int percent = Math.min(99, base + progress);
        // The size is the holder's running total at the moment of the report.
        long size = result.getSize();
        for (ScanListener listener : listeners) {
            listener.onScanProgressUpdate(path, percent, size);
        }
    }

    public void reportCategory(ConfigEntries category, long size) {
        for (ScanListener listener : listeners) {
            listener.onScanTypeFinish(category, size);
        }
    }
}
