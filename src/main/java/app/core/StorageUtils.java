/*
 * Reports storage sizes for the data partition, for external storage and for every detected
 * volume, and collects per-package sizes from asynchronous observer callbacks. The package-size
 * and free-storage methods pass a callback to PackageHelper. When that call returns true, they
 * block on a one-count latch until the callback has written its figure into a one-element array or
 * has signalled completion. An interrupt only logs a warning, and the value gathered so far is
 * returned. Filesystem figures are StatFs block size times the block count or the available-block
 * count. Volume discovery feeds the all-volume totals, which fall back to the data partition when
 * no volume qualifies.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class StorageUtils {
    private static final String TAG = "";

    /**
     * Packages for which getCacheSize returns 0 at once, without requesting package stats.
     */
    private static final String[] excludedPackages = new String[] { StringDecoder.decode("") };

    public static void freeStorage(Context context) {

        context.getPackageManager();

        // The request size is the data partition's total minus one byte: a 64,000,000,000-byte
        // partition gives 63,999,999,999.
        long allocateBytes = StorageUtils.getDataTotalBytes() - 1L;

        final CountDownLatch countdown = new CountDownLatch(1);
        boolean success = PackageHelper.freeStorage(context, allocateBytes, new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                countdown.countDown();
            }
        });
        // When PackageHelper.freeStorage returns false, nothing waits on the latch and the method
        // returns at once.
        if (success) {
            try {
                countdown.await();
            } catch (InterruptedException e) {
                Log.w(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Computed once at class initialization by appending a decoded suffix to the external storage
     * directory. The legacy methods and externalRootExists read this cached value, so they do not
     * see a later change of that directory.
     */
    private static final String externalRootPath = StorageUtils.getExternalStoragePath() + StringDecoder.decode("");

    public static boolean isExternalStorageMounted() {
        // Compares the current external storage state with a decoded constant. The external byte
        // and percent methods use this as their gate before calling StatFs.
        return Environment.getExternalStorageState().equals(StringDecoder.decode(""));
    }

    public static boolean externalRootExists() {
        return new File(externalRootPath).exists();
    }

    @SuppressLint("NewApi")
    public static String[] getStorageVolumePaths(Context context) {
        String[] paths = null;
        // Reflection is tried only on API 9 and above; older releases go straight to the fallback
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                StorageManager sm = (StorageManager) context.getSystemService(StringDecoder.decode(""));
                // The method name is decoded at runtime and the method takes no arguments. Any
                // reflection failure is printed and leaves paths null.
                Method getVolumePathsMethod = StorageManager.class.getMethod(StringDecoder.decode(""));
                getVolumePathsMethod.setAccessible(true);
                paths = (String[]) getVolumePathsMethod.invoke(sm);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
        }

        // If reflection produced nothing, the external storage directory is used on its own, but
        // only when the external state equals the decoded constant and the directory exists.
        if (paths == null) {
            if (StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
                File root = Environment.getExternalStorageDirectory();
                if (root.exists()) {
                    paths = new String[] { root.getAbsolutePath() };
                }
            }
        }

        // Keeps only directories that list at least one entry; an empty directory, or one whose
        // list() returns null, is dropped.
        ArrayList<String> validPaths = new ArrayList<String>();
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                File dir = new File(path);
                if (dir.isDirectory()) {
                    String[] subs = dir.list();
                    if (subs != null && subs.length > 0) {
                        validPaths.add(path);
                    }
                }
            }
        }

        // Returns null instead of an empty array when nothing qualifies, so callers must check for
        // null.
        if (validPaths.isEmpty()) {
            return null;
        } else {
            return validPaths.toArray(new String[validPaths.size()]);
        }
    }

    /**
     * Blocks until the stats callback arrives, hence the worker-thread annotation. Returns 0 for
     * excluded packages, when the stats request returns false, or when the callback reports
     * failure or null stats.
     */
    @WorkerThread
    public static long getCacheSize(Context context, String packageName, boolean sdCacheEnabled)
    {
        final CountDownLatch countdown = new CountDownLatch(1);
        // A one-element array lets the anonymous callback store the result that this method then
        // returns.
        final long[] size = { 0 };
				// Runs before any stats request, so an excluded package never triggers a callback.
				for (String excludedPackage : excludedPackages)
				{
					if (excludedPackage.equals(packageName))
					{
						return size[0];
					}
				}
			boolean success = PackageHelper.getPackageSize(context, packageName, new IPackageStatsObserver.Stub()
			{
				@Override
				@SuppressLint("NewApi")
				public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
				{
					if (succeeded && stats != null)
					{
						size[0] = stats.cacheSize;
						// External cache is added only on API 11 and above, and only when
						// sdCacheEnabled is true.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
							sdCacheEnabled)
						{
							size[0] += stats.externalCacheSize;
						}
						// On API 17 and above, a total of exactly 12288, 4096 or 8192 bytes is
						// reported as 0. For example, 4096 becomes 0, while 4097 is kept.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						{
							if (size[0] == 12288L)
							{
								size[0] = 0;
							}
							else if (size[0] == 4096L)
							{
								size[0] = 0;
							}
							else if (size[0] == 8192L)
							{
								size[0] = 0;
							}
						}
					}
					// Counted down whether or not stats arrived, so a waiting caller is released
					// even on failure.
					countdown.countDown();
				}
			});
        if (success) {
            try {
                countdown.await();
            } catch (InterruptedException e) {
                Log.w(TAG, StringDecoder.decode(""), e);
            }
        }

        return size[0];
    }

    
    /**
     * Uses the same latch pattern as getCacheSize, but returns only codeSize, with no exclusions
     * and no API-level adjustments; 0 on failure.
     */
    public static final long getCodeSize(Context context, String packageName) {

        context.getPackageManager();
        final CountDownLatch countdown = new CountDownLatch(1);
        final long[] size = new long[1];
        boolean success = PackageHelper.getPackageSize(context, packageName, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {

                if ((succeeded) && (stats != null)) {
                    size[0] = stats.codeSize;
                }
                countdown.countDown();

            }
        });
        if (success) {
            try {
                countdown.await();
            } catch (InterruptedException e) {
                Log.w(TAG, StringDecoder.decode(""), e);
            }
        }
        return size[0];
    }

    public static final long getTotalAppSize(Context context, String packageName) {

        context.getPackageManager();
        final CountDownLatch countdown = new CountDownLatch(1);
        final long[] size = new long[1];
        boolean result = PackageHelper.getPackageSize(context, packageName, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                if ((succeeded) && (stats != null)) {
                    // For example, 10 MB of code, 5 MB of data and 1 MB of cache give 16 MB;
                    // external sizes are not included.
                    size[0] = (stats.codeSize + stats.dataSize + stats.cacheSize);//Total size
                }
                countdown.countDown();
            }
        });

        // This if has no braces and governs only the try statement; the return runs in both cases.
        if (result)
            try {
                countdown.await();
            } catch (InterruptedException e) {
                Log.w(TAG, StringDecoder.decode(""), e);
            }

        return size[0];

    }


    /**
     * Returns -1 when the external state check fails or StatFs throws. Block size and count are
     * cast to long before multiplying: 4096 × 1,000,000 blocks is 4,096,000,000, which is beyond
     * the int range.
     */
    public static long getExternalAvailableBytes() {
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                StatFs stat = new StatFs(StorageUtils.getExternalStoragePath());
                return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            }
        } catch (Throwable e) {
        }
        return -1;//Unknown
    }

    public static String getExternalStoragePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The result is truncated toward zero: 3,000 bytes available of 10,000 gives 30. Returns 0
     * when the external state check fails.
     */
    public static int getExternalFreePercent()
    {
        if (StorageUtils.isExternalStorageMounted()) {
            long total = StorageUtils.getExternalTotalBytes();
            return (int) (StorageUtils.getExternalAvailableBytes() * 100 / total);
        }
        return 0;
    }

    public static String getExternalFilePath(String path) {
        return new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
    }

    public static long getExternalTotalBytes() {
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                StatFs stat = new StatFs(StorageUtils.getExternalStoragePath()); //total
                long total = (long) stat.getBlockSize() * (long) stat.getBlockCount();
                // A computed total of 0 is reported as -1, the same value as the not-mounted and
                // failure cases.
                return total == 0 ? -1 : total;
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Computed as (total - available) * 100 / total and truncated: 7,000 used of 10,000 gives 70.
     */
    public static int getExternalUsedPercent()
    {
        if (StorageUtils.isExternalStorageMounted()) {
            long total = StorageUtils.getExternalTotalBytes();
            return (int) ((total - StorageUtils.getExternalAvailableBytes()) * 100 / total);
        }
        return 0;
    }

    /**
     * Reads the cached externalRootPath instead of the current directory. Unlike
     * getExternalAvailableBytes, it lets StatFs exceptions reach the caller.
     */
    @Deprecated
    public static long getLegacyExternalAvailableBytes() {
        if (StorageUtils.isExternalStorageMounted()) {
            StatFs stat = new StatFs(StorageUtils.externalRootPath); //available
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
        return -1;
    }

    @Deprecated
    public static long getLegacyExternalTotalBytes() {
        if (StorageUtils.isExternalStorageMounted()) {
            StatFs stat = new StatFs(StorageUtils.externalRootPath); //total
            return (long) stat.getBlockSize() * (long) stat.getBlockCount();
        }
        return -1;
    }

    /**
     * Uses the same integer truncation as the external variants: 2,500 available of 8,000 gives
     * 31.
     */
    public static int getDataFreePercent()
    {
        long total = StorageUtils.getDataTotalBytes();
        return (int) (StorageUtils.getDataAvailableBytes() * 100 / total);
    }

    public static int getDataUsedPercent()
    {
        long total = StorageUtils.getDataTotalBytes();
        return (int) ((total - StorageUtils.getDataAvailableBytes()) * 100 / total);
    }

    public static long getDataAvailableBytes() {
        StatFs stat = new StatFs(StorageUtils.getDataPath()); //available
        return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    public static String getDataPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * Has no exception handling, so a StatFs failure reaches callers such as freeStorage and the
     * data percent methods.
     */
    public static long getDataTotalBytes() {
        StatFs stat = new StatFs(StorageUtils.getDataPath()); //total
        return (long) stat.getBlockSize() * (long) stat.getBlockCount();
    }

    /**
     * Sums available bytes over the paths from getStorageVolumePaths, skipping null entries and
     * any path for which StatFs throws. With no volumes it returns the data partition's figure
     * alone.
     */
    public static long getAvailableBytesAllVolumes(Context context) {
        String[] paths = StorageUtils.getStorageVolumePaths(context);
        if (paths == null || paths.length == 0) {
            return StorageUtils.getDataAvailableBytes();
        }

        long total = 0;
        StatFs stat;
        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i] != null)
                try
                {
                    stat = new StatFs(paths[i]);
                    total += (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                }
                catch (Throwable e) {}
        }
        return total;
    }



    /**
     * Works like getAvailableBytesAllVolumes but sums total capacity and also skips paths that no
     * longer exist. For example, volumes of 32 GB and 64 GB give 96 GB.
     */
    public static long getTotalBytesAllVolumes(Context context)
    {
        String[] volumePaths = getStorageVolumePaths(context);
        if ((volumePaths == null) || (volumePaths.length == 0)) {
            return getDataTotalBytes();
        }
        long total = 0;
        for (int i = 0; i < volumePaths.length; i++) {
            if ((volumePaths[i] != null) && (new File(volumePaths[i]).exists())) {
                try
                {
                    StatFs stat = new StatFs(volumePaths[i]);
                    total += (long) stat.getBlockSize() * (long) stat.getBlockCount();
                } catch (Throwable e) {}
            }
        }
        return total;
    }

    /**
     * Collects provider paths that differ from five decoded values, list at least one file and
     * pass PrefsStore.isPathAllowed. The returned list may be empty but is never null.
     */
    public static List<String> getWritableStorageDirs(Context context)
    {
        ArrayList<String> dirs = new ArrayList<String>();
        List<String> paths = new StoragePathProvider(context).getPaths();
        // A null provider result is treated as an empty list, so the loop is skipped and the
        // fallback below applies.
        if (paths == null) {
            paths = new ArrayList<String>(1);
        }
        for (int i = 0; i < paths.size(); i++)
        {
            String path = paths.get(i);
            if ((!path.equals(StringDecoder.decode(""))) && (!path.equals(StringDecoder.decode(""))) && (!path.equals(StringDecoder.decode(""))) && (!path.equals(StringDecoder.decode(""))) && (!path.equals(StringDecoder.decode(""))))
            {
            
                File[] files = new File(path).listFiles();
                if ((files != null) && (files.length > 0) && PrefsStore.isPathAllowed(path))
                {
                    dirs.add(path);
                }
            }
        }
        // The fallback adds the external storage directory only when it lists at least one file.
        if (dirs.size() == 0)
        {
            File root = Environment.getExternalStorageDirectory();
            if ((root.listFiles() != null) && (root.listFiles().length > 0)) {
                dirs.add(root.getPath());
            }
        }
        return dirs;
    }
}
