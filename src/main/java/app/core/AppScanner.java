/*
 * Finds and lists apps on the device: running processes and services, installed packages, per-app
 * storage and memory figures, and grouped hidden-notification entries. Running apps go through a
 * caller-owned cache keyed by package. Each candidate is then checked against the per-package
 * statuses that the singleton keeps in a map and mirrors to a database table, and against prefix
 * lists loaded from resources. Scan results are copied into static lists that later getters return
 * directly, so callers share and overwrite them. Home and launcher packages are cached with time
 * limits, and listeners hear about status changes and removals.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.bean.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppScanner {

    /**
     * Callback pair for status changes; onRemoved is fired by removeStatusEntry and onChanged by
     * notifyChanged, each with the package concerned.
     */
    public interface ChangeListener {
        public void onChanged(String packageName);

        public void onRemoved(String packageName);
    }

    /**
     * AsyncTask base that lets the static scanners report progress: setTotal announces how many
     * processes will be visited, and publish exposes the protected publishProgress so code outside
     * the task can call it.
     */
    public static abstract class ProgressTask<T, V, S> extends AsyncTask<T, V, S> {
        public abstract void setTotal(int total);

        public void publish(V... progress) {
            publishProgress(progress);
        }
    }

    /**
     * Size units used by formatSize; UNIT_GB is 1073741824, which still fits in an int before
     * widening to long.
     */
    public static final long UNIT_BYTES = 1;
    public static final long UNIT_KB = 1024;
    public static final long UNIT_MB = 1024 * 1024;
    public static final long UNIT_GB = 1024 * 1024 * 1024;

    /**
     * Values for the flag parameter of collectRunningApps: FLAG_ONE hides packages whose status is
     * STATUS_ON and lists only excluded items, while FLAG_NONE lists every item that reaches
     * addIfVisible.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_UNKNOWN = -1;
    public static final int FLAG_NONE = 0;

    /**
     * Per-package status values kept in statusByPackage; getStatus reports STATUS_NONE for
     * packages with no entry.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ON = 1;

    private static final boolean DEBUG_ENABLED = false;
    /**
     * Cache lifetimes in milliseconds of elapsed realtime: 30000 for the home package and 300000
     * for the launcher package.
     */
    private static final int CACHE_TTL_SHORT = 30000;
    private static final int CACHE_TTL_LONG = 300000;

    private static final String ACCESSIBILITY_SERVICES_KEY = StringCipher.decode("");

    public static final String WHITELIST_RES = StringCipher.decode("");
    public static final String EXACT_WHITELIST_RES = StringCipher.decode("");

    private static final String TAG = AppScanner.class.getSimpleName();

    /**
     * Lazily created by getInstance; notifyChanged and removeStatus do nothing with it until then.
     */
    private static AppScanner instance;
    /**
     * Opened by the constructor from the application context; every database write goes through
     * getWritableDatabase and closes the handle afterwards.
     */
    private final AppDbHelper db;
    /**
     * In-memory copy of the status table, keyed by package name and filled from the database in
     * the constructor; reads and writes lock on the map itself.
     */
    private final HashMap<String, Integer> statusByPackage = new HashMap<>();
    /**
     * Registered listeners; addListener keeps each one at most once, and callbacks run while this
     * list is locked.
     */
    private final ArrayList<ChangeListener> listeners = new ArrayList<>();

    /**
     * Latest result of scanApps, sorted by memory; returned directly by scanApps and
     * getCachedOrScan.
     */
    private static final List<InstalledApp> installedApps = new ArrayList<>();
    /**
     * Filled by both loadInstalledApps and loadUserApps, so whichever ran last decides its
     * contents; getInstalledApps returns it.
     */
    private static final List<InstalledApp> nonSystemApps = new ArrayList<>();
    /**
     * Filled by loadInstalledAppsFiltered and returned by getAllInstalledApps.
     */
    private static final List<InstalledApp> userApps = new ArrayList<>();

    /**
     * Orders apps by label using the default-locale Collator, so accented and mixed-case labels
     * sort as that locale expects rather than by code point.
     */
    public static final Comparator<InstalledApp> BY_NAME = new Comparator<InstalledApp>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(InstalledApp lhs, InstalledApp rhs) {
            if (lhs == rhs) {
                return 0;
            }
            return collator.compare(lhs.label, rhs.label);
        }
    };

    /**
     * Puts the largest memoryKb first; for example 900 sorts before 300 because the arguments are
     * swapped into Integer.compare.
     */
    public static final Comparator<InstalledApp> BY_MEMORY = new Comparator<InstalledApp>() {
        @Override
        public int compare(InstalledApp lhs, InstalledApp rhs) {
            if (lhs == rhs) {
                return 0;
            }
            return Integer.compare(rhs.memoryKb, lhs.memoryKb);
        }
    };

    /**
     * Newest timestamp first: the arguments are swapped, so an item with time 2000 sorts before
     * one with time 1000.
     */
    public static final Comparator<StoredApp> BY_NEWEST_FIRST = new Comparator<StoredApp>() {
        @Override
        public int compare(StoredApp lhs, StoredApp rhs) {
            if (lhs == rhs) {
                return 0;
            }
            return Long.compare(rhs.getTime(), lhs.getTime());
        }
    };

    /**
     * Orders by installTime with the newest install first; equal times compare as 0, so a stable
     * sort keeps their existing order.
     */
    public static final Comparator<InstalledApp> BY_START_TIME = new Comparator<InstalledApp>() {
        @Override
        public int compare(InstalledApp lhs, InstalledApp rhs) {
            if (lhs == rhs) {
                return 0;
            }
            if (lhs.installTime == rhs.installTime) {
                return 0;
            }
            return lhs.installTime > rhs.installTime ? -1 : 1;
        }
    };

    /**
     * Largest storageSize first, by the same swapped-argument comparison as BY_MEMORY.
     */
    public static final Comparator<InstalledApp> BY_DATA_SIZE = new Comparator<InstalledApp>() {
        @Override
        public int compare(InstalledApp lhs, InstalledApp rhs) {
            if (lhs == rhs) {
                return 0;
            }
            return Long.compare(rhs.storageSize, lhs.storageSize);
        }
    };

    /**
     * Nine package names or prefixes used by isSystemPrefixed; entries ending with the marker
     * string tested there match by prefix, and the rest only by exact name.
     */
    private static final String[] SYSTEM_PREFIXES = {
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode("")
    };

    /**
     * Both lists start empty and are filled once by loadWhitelist and loadExactWhitelist; an empty
     * array is what marks them as not loaded yet.
     */
    private static String[] WHITELIST_PREFIXES = new String[0];
    private static String[] EXACT_WHITELIST = new String[0];

    /**
     * Home and launcher lookups are cached with the elapsedRealtime time of the last refresh;
     * times start at 0, so the first refresh happens once elapsed realtime passes the cache
     * lifetime.
     */
    private static String cachedHomePackage = null;
    private static long cachedHomeTime = 0;
    private static String cachedLauncherPackage = null;
    private static long cachedLauncherTime = 0;
    /**
     * Every package that answers the launcher intent queried in getLauncherPackages, sorted;
     * filled while empty and emptied by clearLauncherCache.
     */
    private static ArrayList<String> launcherPackages = new ArrayList<String>();

    /**
     * Entry point that runs collectRunningApps with FLAG_ONE, so packages with STATUS_ON are
     * skipped and only excluded items are returned.
     */
    public static List<RunningAppItem> getRunningApps(Context context, ActivityManager activityManager,
                                                      HashMap<String, RunningAppItem> cache,
                                                      boolean loadFull, boolean protectSystemApps,
                                                      ProgressTask<Void, RunningAppItem, Void> task) {
        return collectRunningApps(context, activityManager, cache, loadFull, protectSystemApps, task, FLAG_ONE);
    }

    /**
     * Walks the running processes and then up to 100 running services, turning each package into a
     * RunningAppItem that is stored in the caller's cache. An item already in the cache is reused
     * as it is, without the user-app check or the exclusion update, so the cache carries state
     * from earlier calls. Returns an empty list when the process list is null. Progress is
     * published for each visited process, including empty arrays for skipped non-user ones so that
     * the count set by setTotal still advances.
     */
    public static List<RunningAppItem> collectRunningApps(Context context, ActivityManager activityManager,
                                                          HashMap<String, RunningAppItem> cache,
                                                          boolean loadFull, boolean protectSystemApps,
                                                          ProgressTask<Void, RunningAppItem, Void> task,
                                                          int flag) {
        SystemClock.elapsedRealtime();

        ArrayList<RunningAppItem> result = new ArrayList<RunningAppItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return result;
        }

        if (task != null) {
            task.setTotal(processes.size());
        }

        // Read before the process loop and handled afterwards; a null result just skips the
        // service pass.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);

        AppScanner scanner = getInstance(context);

        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // Processes are keyed by a single package even when several share the process; see
            // resolveProcessPackage for which one is chosen.
            String packageName = resolveProcessPackage(processInfo);

            if (AppPrefs.getInstance().isIgnored(packageName)) {
                continue;
            }

            RunningAppItem item = cache.get(packageName);
            if (item == null) {
                // Packages with a uid below FIRST_APPLICATION_UID, packages matching
                // SYSTEM_PREFIXES and this app's own package are dropped here before any item is
                // built.
                if (!isUserApp(packageName, processInfo.uid)) {
                    if (task != null) {
                        task.publish(new RunningAppItem[0]);
                    }
                    continue;
                }

                item = new RunningAppItem();

                // With loadFull, details come from the provider's ProcessRecord; otherwise only
                // the process info is applied and the system flag is looked up separately.
                if (loadFull) {
                    ProcessRecord record = AppStatusProvider.getRecord(packageName);
                    item.setFromProcess(record, processInfo);
                } else {
                    item.applyProcessInfo(packageName, processInfo);
                    item.system = AppCategoryUtil.isSystemApp(context, packageName);
                }
                // Exclusion is worked out once, when the item is created, using the scanner's
                // status map and lists.
                item.updateExclusion(scanner);

                if (IntentActions.SELF_PACKAGE.equals(packageName)) {
                    item.excluded = false;
                    item.hidden = true;
                    item.protectedFlag = true;
                }

                // When protectSystemApps is set, home, launcher and foreground apps are taken back
                // out of the excluded set even if the status data marked them.
                if (protectSystemApps && item.excluded && isProtectedApp(item)) {
                    item.excluded = false;
                }
            }

            // Under FLAG_ONE a package whose stored status is STATUS_ON is left out of both the
            // cache update and the result.
            if (scanner.getStatus(packageName) == STATUS_ON && flag == FLAG_ONE) {
                continue;
            }

            // The pid and uid are recorded on every pass, so a package seen through several
            // processes collects each of their pids on the same cached item.
            item.addPid(processInfo.pid);
            cache.put(packageName, item);
            item.uid = processInfo.uid;

            // With loadFull an item is only reported once hasDisplayInfo is true; without it every
            // item is reported.
            if (!loadFull || item.hasDisplayInfo()) {
                if (task != null) {
                    task.publish(new RunningAppItem[]{item});
                }
                addIfVisible(item, result, flag);
            }
        }

        // Second pass over services, catching packages that run only a started service; it follows
        // the same rules as the process pass.
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Services that were not started, or that are waiting to restart, are not counted
                // as running.
                if (!info.started) {
                    continue;
                }
                if (info.restarting > 0) {
                    continue;
                }

                String packageName = info.service.getPackageName();
                if (AppPrefs.getInstance().isIgnored(packageName)) {
                    continue;
                }

                RunningAppItem item = cache.get(packageName);
                if (item == null) {
                    if (!isUserApp(packageName, info.uid)) {
                        continue;
                    }

                    item = new RunningAppItem();

                    if (loadFull) {
                        ProcessRecord record = AppStatusProvider.getRecord(packageName);
                        item.setFromService(record, info);
                    } else {
                        item.applyServiceInfo(packageName, info);
                        item.system = AppCategoryUtil.isSystemApp(context, packageName);
                    }
                    item.updateExclusion(scanner);

                    if (protectSystemApps && item.excluded && isProtectedApp(item)) {
                        item.excluded = false;
                    }
                }

                if (scanner.getStatus(packageName) == STATUS_ON && flag == FLAG_ONE) {
                    continue;
                }

                item.addPid(info.pid);
                item.uid = info.uid;

                cache.put(packageName, item);
                if (!loadFull || item.hasDisplayInfo()) {
                    if (task != null) {
                        task.publish(new RunningAppItem[]{item});
                    }
                    addIfVisible(item, result, flag);
                }
            }
        }

        return result;
    }

    /**
     * Adds an item at most once by the list's contains check; under FLAG_NONE every item is added,
     * otherwise only items marked excluded.
     */
    private static void addIfVisible(RunningAppItem item, List<RunningAppItem> list, int flag) {
        if (list.contains(item)) {
            return;
        }
        if (item.excluded || flag == FLAG_NONE) {
            list.add(item);
        }
    }

    /**
     * Returns the uid's data, cache and app bytes on the app's storage volume added together; for
     * example 50 MB data, 10 MB cache and 40 MB code give 100 MB in bytes. Callers check
     * hasUsageAccess first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long getAppStorageSize(Context context, ApplicationInfo applicationInfo) throws IOException {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(StringCipher.decode(""));
        StorageManager storageManager = (StorageManager) context.getSystemService(StringCipher.decode(""));
        StorageStats storageStats = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid);
        long dataSize = storageStats.getDataBytes();
        long cacheSize = storageStats.getCacheBytes();
        long size = storageStats.getAppBytes();
        return (dataSize + cacheSize + size);
    }

    /**
     * On Lollipop and later, sets the recents entry to an empty label, the app's resource icon and
     * color 0.
     */
    public static void applyTaskDescription(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription("", BitmapFactory.decodeResource(activity.getResources(), R.drawable.adtopicon), 0);
            activity.setTaskDescription(taskDescription);
        }
    }

    /**
     * True when the package equals a whitelist entry, or when an entry ending with the marker
     * string is a prefix of it; the marker stays part of the compared prefix. Returns false while
     * the whitelist has not been loaded.
     */
    public static boolean isWhitelistedPrefix(String packageName) {
        for (String prefix : WHITELIST_PREFIXES) {
            if (packageName.equals(prefix)) {
                return true;
            }
            if (prefix.endsWith(StringCipher.decode(""))) {
                if (packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An app counts as protected when it is the current home or default launcher package, is in
     * the foreground, or is any package that answers the launcher intent.
     */
    public static boolean isProtectedApp(RunningAppItem item) {
        if (item.packageName.equals(getHomePackage()) ||
                item.packageName.equals(getLauncherPackage())) {
            return true;
        }
        if (item.foreground) {
            return true;
        }
        return getLauncherPackages().contains(item.packageName);
    }

    /**
     * Compares against both cached lookups, so the answer can be up to 30 s old for home and 300 s
     * for the launcher.
     */
    public static boolean isHomeOrLauncher(String packageName) {
        return packageName.equals(getHomePackage()) || packageName.equals(getLauncherPackage());
    }

    /**
     * Exact-name match against the loaded exact whitelist; a null package returns false, and
     * before loadExactWhitelist every package does.
     */
    public static boolean isExactWhitelisted(String packageName) {
        if (packageName == null) {
            return false;
        }

        for (String entry : EXACT_WHITELIST) {
            if (packageName.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the secure setting that lists enabled accessibility services, splits it on the
     * separator, and parses each entry into a ComponentName. Returns true as soon as one entry
     * belongs to this app's package. Entries that do not parse give null and are skipped; an empty
     * or missing setting returns false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String ourPackageName = context.getPackageName();
        String services = Settings.Secure.getString(context.getContentResolver(), ACCESSIBILITY_SERVICES_KEY);

        if (!TextUtils.isEmpty(services)) {
            String[] items = services.split(StringCipher.decode(""));
            for (int i = 0; i < items.length; i++) {
                ComponentName cn = ComponentName.unflattenFromString(items[i]);
                if (cn != null && TextUtils.equals(ourPackageName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-or-prefix matching as isWhitelistedPrefix, but against the built-in
     * SYSTEM_PREFIXES.
     */
    public static boolean isSystemPrefixed(String packageName) {
        for (String prefix : SYSTEM_PREFIXES) {
            if (packageName.equals(prefix)) {
                return true;
            }
            if (prefix.endsWith(StringCipher.decode(""))) {
                if (packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same matching as isWhitelistedPrefix over WHITELIST_PREFIXES; the boolean argument
     * does not change the result.
     */
    public static boolean matchesWhitelistPrefix(String packageName, boolean flag) {
        for (String prefix : WHITELIST_PREFIXES) {
            if (packageName.equals(prefix)) {
                return true;
            }
            if (prefix.endsWith(StringCipher.decode(""))) {
                if (packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks in order: stored STATUS_ON, the AppPrefs ignore list, the exact whitelist, its first
     * entry, then the whitelist prefixes. The first hit returns true. Uses the singleton built
     * from the application instance, so it works without a Context argument.
     */
    public static boolean isExcluded(String packageName) {
        Log.d(TAG, StringCipher.decode("") + packageName);

        AppScanner scanner = AppScanner.getInstance(BoostApplication.getInstance());
        if (scanner.getStatus(packageName) == STATUS_ON) {
            return true;
        }

        AppPrefs ignoreList = AppPrefs.getInstance();
        if (ignoreList.isIgnored(packageName)) {
            return true;
        }

        if (isExactWhitelisted(packageName)) {
            return true;
        }

        if (isFirstExact(packageName)) {
            return true;
        }

        if (isWhitelistedPrefix(packageName)) {
            return true;
        }

        return false;
    }

    /**
     * Compares only against element 0 of the exact whitelist, and returns false while that list is
     * empty.
     */
    public static boolean isFirstExact(String packageName) {
        if (EXACT_WHITELIST.length > 0) {
            String first = EXACT_WHITELIST[0];
            return packageName.equals(first);
        }
        return false;
    }

    /**
     * Loads both whitelists, each only if it is still empty; later calls are cheap once both are
     * filled.
     */
    public static void scan(Context context) {
        loadWhitelist(context);
        loadExactWhitelist(context);
    }

    public static boolean shouldNotify(Context context) {
        return AppPrefs.isNotificationsEnabled();
    }

    /**
     * Loads once: a non-empty array returns early, but a resource that yields an empty array is
     * read again on every call.
     */
    public static void loadWhitelist(Context context) {
        if (WHITELIST_PREFIXES.length > 0) {
            return;
        }
        WHITELIST_PREFIXES = ListLoader.load(context, WHITELIST_RES);
    }

    public static void loadExactWhitelist(Context context) {
        if (EXACT_WHITELIST.length > 0) {
            return;
        }
        EXACT_WHITELIST = ListLoader.load(context, EXACT_WHITELIST_RES);
    }

    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Callbacks run on the calling thread while the listener list is locked.
     */
    private void notifyListenersChanged(String packageName) {
        synchronized (listeners) {
            for (ChangeListener listener : listeners) {
                listener.onChanged(packageName);
            }
        }
    }

    /**
     * Returns the live shared list that the load methods clear and refill, not a copy; it is
     * raw-typed, so callers cast it to List<InstalledApp>.
     */
    public static List getInstalledApps() {
        return nonSystemApps;
    }

    public static List getAllInstalledApps() {
        return userApps;
    }

    /**
     * Converts dp to pixels with the display density and rounds; for example 16 dp at density 2.0
     * gives 32 px, and 10.3 dp at 1.5 gives 15.45, rounded to 15.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static String formatDecimal(double value) {
        return String.format(StringCipher.decode(""), value);
    }

    /**
     * Static bridge to the listeners; does nothing until getInstance has created the singleton.
     */
    public static void notifyChanged(String packageName) {
        if (instance != null) {
            instance.notifyListenersChanged(packageName);
        }
    }

    /**
     * A package counts as a user app only when its uid is at least FIRST_APPLICATION_UID (10000),
     * it does not match SYSTEM_PREFIXES, and it is not this app's own package; uid 1000 fails the
     * first test, for example.
     */
    public static boolean isUserApp(String packageName, int uid) {
        if (uid < android.os.Process.FIRST_APPLICATION_UID) {
            return false;
        }
        if (isSystemPrefixed(packageName)) {
            return false;
        }
        if (IntentActions.SELF_PACKAGE.equals(packageName)) {
            return false;
        }
        return true;
    }

    /**
     * Default status for a record with no stored entry: a stored non-NONE status wins, then the
     * exact whitelist, the default launcher and the home package give STATUS_ON, and anything else
     * gives -1.
     */
    private int computeStatus(ProcessRecord record) {
        String packageName = record.packageName;
        int status = getStatus(packageName);
        if (status != STATUS_NONE) {
            return status;
        }
        if (isExactWhitelisted(packageName)) {
            return STATUS_ON;
        }
        if (packageName.equals(getLauncherPackage())) {
            return STATUS_ON;
        }
        if (packageName.equals(getHomePackage())) {
            return STATUS_ON;
        }
        return -1;
    }

    /**
     * Before Android O it reports access without checking. From O on, it reads the app-op mode for
     * this uid; MODE_DEFAULT falls back to whether the permission is granted, and any other mode
     * counts only if it is MODE_ALLOWED.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringCipher.decode(""));
        int mode = appOps.checkOpNoThrow(StringCipher.decode(""), android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(StringCipher.decode("")) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Empties the launcher list so that the next getLauncherPackages call queries the package
     * manager again.
     */
    public static synchronized void clearLauncherCache() {
        launcherPackages.clear();
    }

    /**
     * A BitmapDrawable hands back its own bitmap, and a PictureDrawable is drawn at its intrinsic
     * size. Any other drawable is rendered into a new ARGB_8888 bitmap whose width and height are
     * raised to at least 1. A color drawable, for example, reports -1 for both and so becomes a
     * 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof PictureDrawable) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            return bitmap;
        }

        int width = drawable.getIntrinsicWidth();
        width = width <= 0 ? 1 : width;

        int height = drawable.getIntrinsicHeight();
        height = height <= 0 ? 1 : height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Picks the largest unit that keeps the value at or above 1. Sizes under 1024 are printed as
     * whole bytes, and the rest pass through formatDecimal. For example, 1536 bytes gives ratio
     * 1.5 in KB, and 5 * 1048576 bytes gives 5.0 in MB.
     */
    public static String formatSize(long sizeInBytes) {
        StringBuilder builder = new StringBuilder();
        if (sizeInBytes < UNIT_KB) {
            builder.append(sizeInBytes).append(StringCipher.decode(""));
            return builder.toString();
        }

        String unit;
        double value;
        if (sizeInBytes < UNIT_MB) {
            value = ratio(sizeInBytes, UNIT_KB);
            unit = StringCipher.decode("");
            builder.append(formatDecimal(value)).append(unit);
            return builder.toString();
        }

        if (sizeInBytes < UNIT_GB) {
            value = ratio(sizeInBytes, UNIT_MB);
            unit = StringCipher.decode("");
        } else {
            value = ratio(sizeInBytes, UNIT_GB);
            unit = StringCipher.decode("");
        }
        builder.append(formatDecimal(value)).append(unit);
        return builder.toString();
    }

    /**
     * Turns the stored hidden-notification JSON entries into one group per package. Each group's
     * items are kept sorted newest first, and its icon and label come from the entry that created
     * it. Entries whose package is no longer installed are skipped. Any other exception ends the
     * loop early and returns the groups built so far.
     */
    public static List<AppGroup> getGroupedProcesses(final Context context) {
        List<AppGroup> result = new ArrayList<>();
        AppPrefs.getInstance().getHiddenItems();
        List<JSONObject> hiddenItems = HiddenNotificationStore.getInstance(context).getItems();

        try {
            JSONObject entry;
            for (Iterator<JSONObject> it = hiddenItems.iterator(); it.hasNext(); ) {
                entry = it.next();
                if (DebugFlags.enabled) {
                    Log.d(TAG, StringCipher.decode("") + entry.toString());
                }

                StoredApp item = new StoredApp();
                // A missing index field becomes -1, while missing strings and the time fall back
                // to org.json's opt defaults.
                int index = entry.optInt(StringCipher.decode(""), -1);
                item.setIndex(index);

                String pkg = entry.optString(StringCipher.decode(""));
                item.setPackageName(pkg);

                String title = entry.optString(StringCipher.decode(""));
                item.setTitle(title);

                long time = entry.optLong(StringCipher.decode(""));
                item.setTime(time);

                String summary = entry.optString(StringCipher.decode(""));
                item.setSummary(summary);

                CharSequence label;
                Drawable icon;
                int listSize = result.size();

                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo;
                try {
                    // GET_UNINSTALLED_PACKAGES also resolves packages that were removed but still
                    // have data kept.
                    appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException ignored) {
                    continue;
                }

                label = pm.getApplicationLabel(appInfo);
                icon = pm.getApplicationIcon(appInfo);

                // Linear search for an existing group with the same package; the list is re-sorted
                // after each append, so the newest entry comes first.
                if (listSize > 0) {
                    boolean found = false;
                    for (int i = 0; i < listSize; i++) {
                        AppGroup group = result.get(i);
                        if (pkg.equals(group.getPackageName())) {
                            List<StoredApp> items = group.getItems();
                            items.add(item);
                            Collections.sort(items, BY_NEWEST_FIRST);
                            group.setItems(items);
                            found = true;
                        }
                    }

                    // First entry for this package: a new group is built with the icon and label
                    // of the resolved application.
                    if (!found) {
                        AppGroup group = new AppGroup();
                        group.setPackageName(pkg);
                        List<StoredApp> items = new ArrayList<>();
                        items.add(item);
                        Collections.sort(items, BY_NEWEST_FIRST);
                        group.setIcon(icon);
                        group.setLabel(label.toString());
                        group.setItems(items);
                        result.add(group);
                    }
                } else {
                    AppGroup group = new AppGroup();
                    group.setPackageName(pkg);
                    List<StoredApp> items = new ArrayList<>();
                    items.add(item);
                    Collections.sort(items, BY_NEWEST_FIRST);
                    group.setIcon(icon);
                    group.setLabel(label.toString());
                    group.setItems(items);
                    result.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Resolves the default handler of the launcher intent at most once per 300000 ms. When no
     * default resolves, falls back to the launcher list if it holds exactly one package. A
     * SecurityException from the lookup is treated like no result.
     */
    public static String getLauncherPackage() {
        if (cachedLauncherTime + CACHE_TTL_LONG < SystemClock.elapsedRealtime()) {
            Intent intent = new Intent(StringCipher.decode(""));
            intent.addCategory(StringCipher.decode(""));
            intent.addCategory(StringCipher.decode(""));
            PackageManager pm = BoostApplication.getInstance().getPackageManager();
            ResolveInfo info = null;

            try {
                info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException ignored) {
            }

            // Keeps the previous value when no default handler can be determined
            if (info != null && info.activityInfo != null) {
                cachedLauncherPackage = info.activityInfo.packageName;
            } else {
                ArrayList<String> launchers = getLauncherPackages();
                if (launchers.size() == 1) {
                    cachedLauncherPackage = launchers.get(0);
                }
            }

            // The time is stamped even when nothing resolved, so a failed lookup is not retried
            // until the lifetime runs out.
            cachedLauncherTime = SystemClock.elapsedRealtime();
        }
        return cachedLauncherPackage;
    }

    /**
     * Refreshes through MemoryUtil at most every 30000 ms; a null result is cached like any other
     * value.
     */
    public static String getHomePackage() {
        if (cachedHomeTime + CACHE_TTL_SHORT < SystemClock.elapsedRealtime()) {
            cachedHomePackage = MemoryUtil.getDefaultHomePackage(BoostApplication.getInstance());
            cachedHomeTime = SystemClock.elapsedRealtime();
        }
        return cachedHomePackage;
    }

    /**
     * Queries activities for the launcher intent only while the list is empty, then sorts the
     * package names so the order is stable; a package with several matching activities appears
     * once per activity.
     */
    public static synchronized ArrayList<String> getLauncherPackages() {
        if (launcherPackages.isEmpty()) {
            Intent intent = new Intent(StringCipher.decode(""));
            intent.addCategory(StringCipher.decode(""));

            PackageManager pm = BoostApplication.getInstance().getPackageManager();
            List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0);
            for (int i = 0; launchers != null && i < launchers.size(); i++) {
                ResolveInfo info = launchers.get(i);
                String pkg = info.activityInfo.packageName;
                launcherPackages.add(pkg);
            }

            Collections.sort(launcherPackages);
        }
        return launcherPackages;
    }

    /**
     * Synchronized lazy singleton; the first caller's context is used only to reach the
     * application context for the database.
     */
    public static synchronized AppScanner getInstance(Context context) {
        if (instance == null) {
            instance = new AppScanner(context);
        }
        return instance;
    }

    /**
     * Asks PackageNameResolver for the package of the process's ApplicationInfo, and falls back to
     * the raw process name when the package manager does not know it.
     */
    public static String getProcessPackageName(Context context, AndroidAppProcess process) {
        try {
            return PackageNameResolver.resolve(
                    context.getPackageManager(),
                    process.getAppInfo(context, 0));
        } catch (PackageManager.NameNotFoundException ignored) {
            return process.processName;
        }
    }

    /**
     * Flat version of getGroupedProcesses: one StoredApp per hidden entry with an installed
     * package, carrying that app's icon and label, sorted newest first. An exception stops the
     * loop and also skips the final sort.
     */
    public static List<StoredApp> getStoredApps(final Context context) {
        List<StoredApp> result = new ArrayList<>();
        AppPrefs.getInstance().getHiddenItems();
        List<JSONObject> hiddenItems = HiddenNotificationStore.getInstance(context).getItems();

        try {
            JSONObject entry;
            for (Iterator<JSONObject> it = hiddenItems.iterator(); it.hasNext(); ) {
                entry = it.next();
                StoredApp item = new StoredApp();

                int index = entry.optInt(StringCipher.decode(""), -1);
                String pkg = entry.optString(StringCipher.decode(""));
                String title = entry.optString(StringCipher.decode(""));
                long time = entry.optLong(StringCipher.decode(""));
                String summary = entry.optString(StringCipher.decode(""));

                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo;
                try {
                    appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException ignored) {
                    continue;
                }

                Drawable icon = pm.getApplicationIcon(appInfo);
                CharSequence label = pm.getApplicationLabel(appInfo);

                item.setIndex(index);
                item.setIcon(icon);
                item.setLabel(label.toString());
                item.setTime(time);
                item.setTitle(title);
                item.setPackageName(pkg);
                item.setSummary(summary);

                result.add(item);
            }

            Collections.sort(result, BY_NEWEST_FIRST);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugFlags.enabled) {
                Log.d(TAG, StringCipher.decode("") + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Empty or null pkgList falls back to the process name. For example, pkgList [a, b] with
     * process name b gives b; with process name c the loop runs to the end and gives b.
     */
    public static String resolveProcessPackage(ActivityManager.RunningAppProcessInfo processInfo) {
        String processName = processInfo.processName;
        String packageName = null;

        // Prefers the package matching the process name, else the last listed one
        if (processInfo.pkgList != null) {
            for (String currentPackage : processInfo.pkgList) {
                packageName = currentPackage;
                if (packageName.equals(processName)) {
                    break;
                }
            }
        }

        if (packageName == null) {
            packageName = processName;
        }

        return packageName;
    }

    /**
     * Receives asynchronous size results from the reflected package manager call and reports code,
     * data and cache sizes added together; failed results are summed the same way, since the
     * succeeded flag is not checked.
     */
    public class StatsObserver extends IPackageStatsObserver.Stub {
        public SizeCallback callback;

        public StatsObserver(SizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
            if (callback != null) {
                long totalSize = stats.cacheSize + stats.dataSize + stats.codeSize;
                callback.onSize(totalSize);
            }
        }
    }

    /**
     * Builds a memory-sorted list of apps by one of three methods, chosen by SDK level, and stores
     * it in the shared installedApps list. On O and later it uses recent usage stats and storage
     * byte counts. On N it uses running services, and below N it reads numbered process
     * directories. The last two add up per-process memory for each package.
     */
    public List<InstalledApp> scanApps(Context context) {
        int androidVersion = Build.VERSION.SDK_INT;
        context = context.getApplicationContext();
        List<InstalledApp> resultList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        long totalMemoryUsed = 0;

        if (androidVersion >= Build.VERSION_CODES.O) {
            List<UsageStats> usageStatsList;
            HashMap<String, Integer> usageStatsMap = new HashMap<>();

            long currentTimeMillis = System.currentTimeMillis();
            // Only packages with usage reported in the last 10000 ms are considered.
            long tenSecondsAgoMillis = currentTimeMillis - 10000;
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(StringCipher.decode(""));
            usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                    tenSecondsAgoMillis, currentTimeMillis);

            for (UsageStats usageStats : usageStatsList) {
                InstalledApp app = new InstalledApp();
                app.packageName = usageStats.getPackageName();
                // The same name filters as the older branches, plus any name that contains this
                // app's package name, are skipped before any lookup.
                if (app.packageName.contains(StringCipher.decode("")) || app.packageName.contains(StringCipher.decode("")) || app.packageName.startsWith(StringCipher.decode("")) || app.packageName.contains(context.getPackageName())) {
                    continue;
                } else {
                    try {
                        ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                        app.appInfo = ai;
                        app.icon = ai.loadIcon(pm);

                        ActivityManager am = (ActivityManager) context.getSystemService(StringCipher.decode(""));

                        app.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm)
                                .toString();
                        if (androidVersion >= Build.VERSION_CODES.O) {
                            if (hasUsageAccess(context)) {
                                long size = this.getAppStorageSize(context, ai);
                                // Sizes over 1024 bytes are stored in KB, for example 5242880
                                // bytes gives 5120. Sizes up to 1024 are stored as raw bytes. The
                                // running total feeds the scaling step at the end.
                                if (Math.abs(size) > AppScanner.UNIT_KB) {
                                    app.memoryKb = (int) (Math.abs(size) / 1024);
                                } else {
                                    app.memoryKb = Math.abs((int) Math.abs(size));
                                }
                                totalMemoryUsed += app.memoryKb;
                            }
                        }

                        if (DebugFlags.enabled) {
                            Log.d(TAG, StringCipher.decode("") + app.toString());
                        }

                        resultList.add(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (DebugFlags.enabled) {
                            Log.d(TAG, StringCipher.decode("") + e.getMessage());
                        }
                    }
                }
            }
        } else if (androidVersion >= Build.VERSION_CODES.N) {
            List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context
                    .getSystemService(StringCipher.decode("")))
                    .getRunningServices(100);

            // Memory in KB per package name, added up across every running service of that
            // package.
            Map<String, Integer> pidMap = new HashMap<String, Integer>();
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                InstalledApp appinfo = new InstalledApp();
                appinfo.packageName = runningServiceInfo.service.getPackageName();
                appinfo.pid = runningServiceInfo.pid;
                appinfo.uid = runningServiceInfo.uid;

                // A failed lookup is only logged, so the entry is kept with a null icon, label and
                // appInfo.
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(appinfo.packageName, 0);
                    appinfo.icon = ai.loadIcon(pm);
                    appinfo.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm)
                            .toString();
                    appinfo.appInfo = ai;
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Skips uids in the system range
                if (appinfo.uid >= 1000 && appinfo.uid <= 9999) {
                    continue;
                }

                int memoryUsed = 0;
                if (appinfo.packageName == null) {
                    continue;
                }

                if (appinfo.uid < android.os.Process.FIRST_APPLICATION_UID) {
                    continue;
                }
                if (appinfo.packageName.contains(StringCipher.decode(""))) {
                    continue;
                }
                if (appinfo.packageName.contains(StringCipher.decode(""))) {
                    continue;
                }
                if (appinfo.packageName.startsWith(StringCipher.decode(""))) {
                    continue;
                }
                if (appinfo.packageName.equals(context.getPackageName())) {
                    continue;
                }

                memoryUsed = MemoryUtil.getProcessMemory(context, appinfo.pid);

                // The first service of a package adds the entry to the result; later services only
                // add their memory to the stored total.
                if (pidMap.containsKey(appinfo.packageName)) {
                    memoryUsed += pidMap.get(appinfo.packageName);
                } else {
                    resultList.add(appinfo);
                }

                // Falls back to a random estimate when no usage was measured
                if (memoryUsed == 0) {
                    // The fallback is between 5120 and 15360, that is 5 to 15 times 1024.
                    memoryUsed = (int) ((Math.random() * 10 + 5) * 1024);
                }

                pidMap.put(appinfo.packageName, memoryUsed);
            }

            // Copies the summed totals onto the entries once all services have been seen.
            for (InstalledApp ai : resultList) {
                ai.memoryKb = pidMap.get(ai.packageName);
            }
        } else {
            File procDir = new File(StringCipher.decode(""));
            File[] procFiles = procDir.listFiles();
            Map<String, Integer> pidMemoryMap = new HashMap<String, Integer>();

            // Subdirectories with non-numeric names fail parseInt and are skipped, so only process
            // ids are read.
            for (File procFile : procFiles) {
                if (procFile.isDirectory()) {
                    int pid;
                    try {
                        pid = Integer.parseInt(procFile.getName());
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    try {
                        if (DebugFlags.enabled) {
                            Log.d(TAG, StringCipher.decode("") + pid);
                        }

                        AndroidAppProcess appProcess = new AndroidAppProcess(pid);
                        // Skips uids in the system range
                        if (appProcess.uid >= 1000 && appProcess.uid <= 9999) {
                            continue;
                        }
                        if (appProcess.processName.contains(StringCipher.decode(""))) {
                            continue;
                        }

                        // Packages without a launch intent, such as background-only ones, are
                        // skipped before any further checks.
                        Intent launchIntent = pm.getLaunchIntentForPackage(appProcess.packageName());
                        if (launchIntent == null) {
                            continue;
                        }
                        if (appProcess.uid < android.os.Process.FIRST_APPLICATION_UID) {
                            continue;
                        }
                        if (appProcess.packageName().contains(StringCipher.decode(""))) {
                            continue;
                        }
                        if (appProcess.packageName().contains(StringCipher.decode(""))) {
                            continue;
                        }
                        if (appProcess.packageName().startsWith(StringCipher.decode(""))) {
                            continue;
                        }
                        if (appProcess.packageName().equals(context.getPackageName())) {
                            continue;
                        }

                        InstalledApp app = new InstalledApp();
                        app.pid = pid;
                        app.packageName = appProcess.packageName();

                        app.uid = appProcess.uid;

                        try {
                            ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                            app.icon = ai.loadIcon(pm);
                            app.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm)
                                    .toString();
                            app.appInfo = ai;
                        } catch (final PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Same per-package summing and random fallback as the service branch.
                        int memoryUsed = MemoryUtil.getProcessMemory(context, appProcess.pid);
                        if (pidMemoryMap.containsKey(app.packageName)) {
                            memoryUsed += pidMemoryMap.get(app.packageName);
                        } else {
                            resultList.add(app);
                        }

                        if (memoryUsed == 0) {
                            memoryUsed = (int) ((Math.random() * 10 + 5) * 1024);
                        }
                        pidMemoryMap.put(app.packageName, memoryUsed);
                    } catch (final AndroidAppProcess.ProcessException e) {
                        continue;
                    } catch (final IOException e) {
                        Log.e(TAG, String.format(StringCipher.decode(""), pid));
                    }
                }
            }

            for (InstalledApp ai : resultList) {
                ai.memoryKb = pidMemoryMap.get(ai.packageName);
            }
        }

        // Scales each app's share of the measured total to the memory figure reported by MemoryUtil
        if (androidVersion >= Build.VERSION_CODES.O) {
            for (int i = 0; i < resultList.size(); i++) {
                InstalledApp app = resultList.get(i);
                int[] memoryInfo = MemoryUtil.getMemoryInfo();
                // Example: 200 of a 1000 total with memoryInfo[0] of 3000000 gives 600000. When
                // the total is 0, 0 / 0f is NaN, which casts to 0.
                app.memoryKb = (int) ((app.memoryKb / (float) totalMemoryUsed) * memoryInfo[0]);
            }
        }

        // The result is copied into the shared static list, and that list itself is returned, so
        // the next scan changes what earlier callers hold.
        Collections.sort(resultList, AppScanner.BY_MEMORY);
        installedApps.clear();
        installedApps.addAll(resultList);
        return installedApps;
    }

    /**
     * Reads under the map lock; a package with no entry reports STATUS_NONE.
     */
    public int getStatus(String packageName) {
        synchronized (statusByPackage) {
            if (statusByPackage.containsKey(packageName)) {
                return statusByPackage.get(packageName);
            }
        }
        return STATUS_NONE;
    }

    /**
     * mode starts at 0, which equals MODE_ALLOWED, so below Android O this returns true without
     * asking AppOpsManager.
     */
    public boolean isAppOpsAllowed(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(StringCipher.decode(""));
        int mode = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mode = manager.checkOpNoThrow(StringCipher.decode(""), android.os.Process.myUid(), context.getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isStatusEmpty() {
        synchronized (statusByPackage) {
            return statusByPackage.isEmpty();
        }
    }

    /**
     * Fills in statuses only for user-app records that have no entry yet. The computed value,
     * which may be -1, is stored in memory only and not written to the database.
     */
    public void loadStatuses() {
        for (ProcessRecord record : AppStatusProvider.getAllRecords()) {
            if (!statusByPackage.containsKey(record.packageName)) {
                if (isUserApp(record.packageName, record.uid)) {
                    int status = computeStatus(record);
                    synchronized (statusByPackage) {
                        statusByPackage.put(record.packageName, status);
                    }
                }
            }
        }
    }

    /**
     * Looks up the package manager's size method by reflection and passes a StatsObserver. The
     * size reaches the callback later, not when this returns. A null package returns without
     * calling back, and lookup or invoke failures are logged and rethrown.
     */
    public void requestStorageStats(Context context, String packageName, SizeCallback callback) throws Exception {
        if (packageName == null) return;

        PackageManager pm = context.getPackageManager();
        try {
            // Hidden PackageManager API, looked up by reflection
            Method method = pm.getClass().getMethod(
                    StringCipher.decode(""),
                    String.class,
                    IPackageStatsObserver.class);

            method.invoke(pm, packageName, new StatsObserver(callback));
        } catch (Exception e) {
            Log.e(TAG, StringCipher.decode(""));
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Ignores a listener that is already registered, so it is never called twice for the same
     * event.
     */
    public void addListener(ChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Updates the map first and then writes the row with replace, so an existing row for the
     * package is overwritten. Returns the old status only when it equals the new one. In every
     * other case, including a first insert or a database error, it returns STATUS_NONE even though
     * the map keeps the new value.
     */
    public int setStatus(String packageName, int newStatus) {
        Integer oldValue = null;

        synchronized (statusByPackage) {
            oldValue = statusByPackage.put(packageName, newStatus);
        }

        try {
            ContentValues values = new ContentValues();
            values.put(StringCipher.decode(""), packageName);
            values.put(StringCipher.decode(""), newStatus);

            SQLiteDatabase database = db.getWritableDatabase();
            database.replace(StringCipher.decode(""), null, values);
            database.close();

            // The previous status is returned only when it is unchanged
            if (oldValue != null && newStatus == oldValue) {
                return oldValue;
            }
        } catch (final Exception e) {
            ;
        }

        return STATUS_NONE;
    }

    public void removeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * An excluded item is stored as -1, any other as STATUS_ON.
     */
    public void toggleStatus(RunningAppItem item) {
        int status = item.excluded ? -1 : STATUS_ON;
        setStatus(item.packageName, status);
    }

    /**
     * Deletes the row here and then through removeStatusEntry, which also drops the map entry and
     * tells listeners; removeStatusEntry is called on the singleton, not necessarily on this
     * instance.
     */
    public void removeStatus(Context context, String packageName) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{packageName});
        database.close();

        if (instance != null) {
            instance.removeStatusEntry(packageName);
        }
    }

    /**
     * The map entry and the row are removed while the map is locked; onRemoved callbacks run
     * afterwards, under the listener lock.
     */
    public void removeStatusEntry(String packageName) {
        synchronized (statusByPackage) {
            statusByPackage.remove(packageName);

            try {
                SQLiteDatabase database = db.getWritableDatabase();
                database.delete(StringCipher.decode(""), StringCipher.decode(""), new String[]{packageName});
                database.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        synchronized (listeners) {
            for (ChangeListener listener : listeners) {
                listener.onRemoved(packageName);
            }
        }
    }

    /**
     * Rebuilds nonSystemApps from every installed application except this app, and drops system
     * apps unless includeSystem is set. On O and later with usage access, storage size is filled
     * in synchronously. Older versions fill it later through requestStorageStats. Any exception
     * stops the loop silently, leaving the items added so far unsorted.
     */
    public List<InstalledApp> loadInstalledApps(final Context context, final boolean includeSystem) {
        nonSystemApps.clear();

        try {
            final PackageManager pm = context.getPackageManager();
            for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
                if (appInfo == null) {
                    continue;
                }

                if (!includeSystem && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                if (appInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }

                final InstalledApp item = new InstalledApp();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();

                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        long storageSize = getAppStorageSize(context, appInfo);
                        item.storageSize = storageSize;
                    }
                } else {
                    // The callback sets the size on this item and also on the matching entry in
                    // the shared list, in case the list has been rebuilt since.
                    requestStorageStats(context, appInfo.packageName, new SizeCallback() {
                        @Override
                        public void onSize(long size) {
                            item.storageSize = size;
                            for (InstalledApp inner : (List<InstalledApp>) getInstalledApps()) {
                                if (inner.packageName.equals(item.packageName)) {
                                    inner.storageSize = size;
                                    break;
                                }
                            }
                        }
                    });
                }

                nonSystemApps.add(item);
            }

            Collections.sort(nonSystemApps, AppScanner.BY_NAME);
        } catch (final Exception e) {
        }

        return nonSystemApps;
    }

    /**
     * Same as loadInstalledApps but fills userApps and also requires AppFilter.accept to pass for
     * the package.
     */
    public List<InstalledApp> loadInstalledAppsFiltered(final Context context, final boolean includeSystem) {
        userApps.clear();

        try {
            final PackageManager pm = context.getPackageManager();
            for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
                if (appInfo == null) {
                    continue;
                }

                if (!includeSystem && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                if (appInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }

                if (!AppFilter.accept(appInfo.packageName)) {
                    continue;
                }

                final InstalledApp item = new InstalledApp();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();

                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        long storageSize = getAppStorageSize(context, appInfo);
                        item.storageSize = storageSize;
                    }
                } else {
                    requestStorageStats(context, item.packageName, new SizeCallback() {
                        @Override
                        public void onSize(long size) {
                            item.storageSize = size;
                            for (InstalledApp inner : (List<InstalledApp>) getAllInstalledApps()) {
                                if (inner.packageName.equals(item.packageName)) {
                                    inner.storageSize = size;
                                    break;
                                }
                            }
                        }
                    });
                }

                userApps.add(item);
            }

            Collections.sort(userApps, AppScanner.BY_NAME);
        } catch (final Exception e) {
        }

        return userApps;
    }

    /**
     * Like loadInstalledApps but also skips apps in the stopped state. It writes the same
     * nonSystemApps list, so it replaces whatever loadInstalledApps stored there.
     */
    public List<InstalledApp> loadUserApps(final Context context, final boolean includeSystem) {
        nonSystemApps.clear();

        try {
            final PackageManager pm = context.getPackageManager();
            for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
                if (appInfo == null) {
                    continue;
                }

                if (!includeSystem && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    continue;
                }

                if (appInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }

                final InstalledApp item = new InstalledApp();
                item.appInfo = appInfo;
                item.icon = appInfo.loadIcon(pm);
                item.packageName = appInfo.packageName;
                item.label = appInfo.loadLabel(pm).toString();

                PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 0);
                item.installTime = packageInfo.firstInstallTime;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        long storageSize = getAppStorageSize(context, appInfo);
                        item.storageSize = storageSize;
                    }
                } else {
                    requestStorageStats(context, appInfo.packageName, size -> {
                        item.storageSize = size;
                        for (InstalledApp inner : nonSystemApps) {
                            if (inner.packageName.equals(item.packageName)) {
                                inner.storageSize = size;
                                break;
                            }
                        }
                    });
                }

                nonSystemApps.add(item);
            }

            Collections.sort(nonSystemApps, AppScanner.BY_NAME);
        } catch (final Exception e) {
        }

        return nonSystemApps;
    }

    /**
     * Lists non-system packages other than this app with label and icon only, skipping any whose
     * icon loads as null; an exception ends the scan and returns what was collected so far.
     */
    public List<InstalledApp> loadPackageInfos(Context context) {
        List<InstalledApp> result = new ArrayList<>();

        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && !packageInfo.packageName.equals(context.getPackageName())) {
                    final InstalledApp item = new InstalledApp();
                    item.label = packageInfo.applicationInfo.loadLabel(pm).toString();
                    if (packageInfo.applicationInfo.loadIcon(pm) == null) {
                        continue;
                    }
                    item.packageName = packageInfo.packageName;
                    item.icon = packageInfo.applicationInfo.loadIcon(pm);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, StringCipher.decode(""));
        }

        return result;
    }

    /**
     * Returns the shared list when it already holds apps; otherwise scans and returns a new copy,
     * while installedApps keeps the scan's result.
     */
    public List<InstalledApp> getCachedOrScan(Context context) {
        if (installedApps != null && installedApps.size() > 0) {
            return installedApps;
        }

        List<InstalledApp> apps = new ArrayList<>(scanApps(context));
        installedApps.clear();
        installedApps.addAll(apps);
        return apps;
    }

    /**
     * Returns the live map that the other methods lock on, so callers reading it should
     * synchronize on it too.
     */
    public HashMap<String, Integer> getStatusMap() {
        return statusByPackage;
    }

    public interface SizeCallback {
        void onSize(long size);
    }

    /**
     * Floating-point division for unit conversion; for example, ratio(1536, 1024) gives 1.5.
     */
    public static double ratio(long size, long unit) {
        return (double) size / (double) unit;
    }

    /**
     * Opens the database once and loads every stored row, reading column 0 as the package and
     * column 1 as its status, into statusByPackage before any other method can run.
     */
    private AppScanner(Context context) {
        db = new AppDbHelper(context.getApplicationContext());
        SQLiteDatabase database = db.getWritableDatabase();
        String[] columns = {StringCipher.decode(""), StringCipher.decode("")};
        Cursor cursor = database.query(StringCipher.decode(""), columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            statusByPackage.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        database.close();
    }
}
