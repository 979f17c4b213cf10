/*
 * Wraps hidden Android package APIs that are reached through reflection. It can parse an APK file
 * into a package object, read that object's signatures, name and application info, query package
 * size, request that storage be freed, and delete a directory tree. Two static initialisers
 * resolve classes, methods and fields once, from names decoded by StringCipher. Any handle that
 * fails to resolve stays null, and most public methods check their handle and return null, false,
 * -1 or 0 instead of throwing. getApkSignatures shows the required order: newPackageParser, then
 * parsePackage, then collectCertificates, which fills the signatures that getSignatures reads.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;

public class PackageHelper {

	private static final boolean DEBUG = false;

	private static final String SIZE_KEY = StringCipher.decrypt("");

	private static final String CACHE_DIR_KEY = StringCipher.decrypt("");
	private static final String DATA_DIR_KEY = StringCipher.decrypt("");
	private static final String SOURCE_DIR_KEY = StringCipher.decrypt("");
	private static final String UID_KEY = StringCipher.decrypt("");
	private static final String VERSION_KEY = StringCipher.decrypt("");

	private static final String TAG = PackageHelper.class.getSimpleName();

	public static final int FLAG_NONE = 0;
	public static final int FLAG_FIRST = 1;
	public static final int FLAG_SECOND = 2;
	public static final int FLAG_LAST = FLAG_SECOND;
	public static final int FLAG_INVALID = -1;

	/**
	 * Reflection handles filled by the first static block; each is null when its lookup failed.
	 */
	private static Class<?> packageParserClass;
	private static Class<?> packageClass;
	private static Constructor<?> packageParserConstructor;
	private static Method parsePackageMethod;
	private static Method collectCertificatesMethod;
	private static Method getPackageSizeInfoMethod;
	private static Method clearUserDataMethod;
	private static Field signaturesField;
	private static Field packageNameField;
	private static Field applicationInfoField;
	private static Field versionCodeField;

	static {

		try {
			// The field that getVersionCode reads; if the lookup fails it stays null and
			// getVersionCode returns -1.
			versionCodeField = PackageInfo.class.getField(StringCipher.decrypt(""));
		} catch (SecurityException e) {
			versionCodeField = null;
		} catch (NoSuchFieldException e) {
			versionCodeField = null;
		}

		try {
			// Classes are loaded through the thread's context class loader without being
			// initialised.
			Class<?> clazz = Class.forName(StringCipher.decrypt(""), false, Thread
					.currentThread().getContextClassLoader());

			packageParserClass = clazz;

			Class<?> packageClass = Class.forName(StringCipher.decrypt(""), false, Thread.currentThread()
					.getContextClassLoader());
			PackageHelper.packageClass = packageClass;

			Class<?>[] constructorParams = new Class<?>[] { String.class };
			Class<?>[] params;
			// The parse signature and the parser constructor differ before Lollipop.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				// From Lollipop on, newPackageParser uses the parser's no-argument constructor, so
				// packageParserConstructor is only resolved on older releases.
				params = new Class<?>[]{File.class, int.class};
			}
			else {
				params = new Class<?>[] { File.class, String.class, DisplayMetrics.class, int.class };
				packageParserConstructor = clazz.getConstructor(constructorParams);
			}
			// If the parse method is missing, NoSuchMethodException skips every later lookup in
			// this block, including the signature, name and application-info fields.
			parsePackageMethod = clazz.getDeclaredMethod(StringCipher.decrypt(""), params);

			// Each optional lookup has its own try block, so one failure leaves the other handles
			// intact.
			try {
				collectCertificatesMethod = clazz.getDeclaredMethod(StringCipher.decrypt(""), packageClass, int.class);
			} catch (Exception ignored) {
			}

			try {
				getPackageSizeInfoMethod = PackageManager.class.getMethod(StringCipher.decrypt(""), String.class,
						IPackageStatsObserver.class);
			} catch (Exception ignored) {
			}

			try {
				clearUserDataMethod = PackageManager.class.getMethod(StringCipher.decrypt(""), long.class,
						IPackageDataObserver.class);
			} catch (Exception ignored) {
			}

			// If this field is missing, NoSuchFieldException also skips the name and
			// application-info lookups.
			signaturesField = packageClass.getField(StringCipher.decrypt(""));

			packageNameField = packageClass.getField(StringCipher.decrypt(""));

			applicationInfoField = packageClass.getField(StringCipher.decrypt(""));

		} catch (ClassNotFoundException e) {
			// Whichever exception is caught, any handle not yet reached keeps its default null.
			packageParserClass = null;
		} catch (NoSuchMethodException e) {
			packageParserConstructor = null;
			parsePackageMethod = null;
			getPackageSizeInfoMethod = null;
			clearUserDataMethod = null;
		} catch (NoSuchFieldException e) {
			applicationInfoField = null;
			packageNameField = null;
		}
	}

	/**
	 * Handles resolved by the second static block; they turn a binder into a service interface and
	 * read a version from it.
	 */
	private static Class<?> serviceManagerClass;
	private static Method asInterfaceMethod;
	private static Method getVersionMethod;

	static {
		try {
			serviceManagerClass = Class.forName(StringCipher.decrypt(""));
			Class<?> stubClass = Class.forName(StringCipher.decrypt(""));
			asInterfaceMethod = stubClass.getMethod(StringCipher.decrypt(""), IBinder.class);

		} catch (Exception e) {
			serviceManagerClass = null;
			asInterfaceMethod = null;
		}
		try {
			// If the first lookups failed, serviceManagerClass is null; the resulting exception is
			// swallowed and getVersionMethod stays null.
			getVersionMethod = serviceManagerClass.getMethod(StringCipher.decrypt(""));
		}catch (Exception e){

		}
	}



	/**
	 * switch to the service representation.
	 */
	public static Object getService(IBinder binder){

		// Invokes the static interface-conversion method with the binder; a missing handle or an
		// exception inside the call yields null.
		if (asInterfaceMethod != null) {
			try {

				return asInterfaceMethod.invoke(null, binder);
			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {
			}
		}
		return null;

	}

	/**
	 * On Lollipop and later the parser is built with no arguments and packageName is unused.
	 * Earlier releases pass packageName to the one-String constructor. If the Lollipop attempt
	 * throws, control falls through to packageParserConstructor, which is null there, so the
	 * result is null.
	 */
	public static Object newPackageParser(String packageName) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				return packageParserClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		if (packageParserConstructor != null) {
			try {
				return packageParserConstructor.newInstance(packageName);
			} catch (IllegalArgumentException e) {
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return null;
	}

	/**
	 * Deletes a tree without recursion. Files are removed as soon as they are seen, and
	 * directories are visited breadth-first and recorded in subDirs. The directories are then
	 * deleted from last visited to first, so each one is removed after all of its descendants. If
	 * listFiles returns null, as for a plain file, root is deleted directly.
	 */
	public static void deleteRecursively(File root) {
		LinkedList<File> dirs = new LinkedList<File>();
		File[] children = root.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					dirs.add(child);
				} else {
					deleteFile(child);
				}
			}

			int index;
			// Create a list of subsequent directories.
			LinkedList<File> subDirs = new LinkedList<>();
			while (!dirs.isEmpty()) {
				File nextDir = dirs.removeFirst();
				subDirs.add(nextDir);

				children = nextDir.listFiles();
				if (children != null) {
					for (File child : children) {
						if (child.isDirectory()) {
							dirs.add(child);
						} else {
							deleteFile(child);
						}
					}
				}
			}

			// Delete the directories in reverse order.
			for (index = subDirs.size(); index > 0; index--) {
				File aDir = subDirs.get(index - 1);
				// A failed directory delete is only logged, and the loop carries on with the
				// remaining directories.
				if (!aDir.delete()) {
					Logger.warn(TAG, StringCipher.decrypt("") + aDir.getPath() + StringCipher.decrypt(""));
				}
			}

			dirs.clear();
			subDirs.clear();

			if (!root.delete()) {
				Logger.warn(TAG, StringCipher.decrypt("") + root.getPath() + StringCipher.decrypt(""));
			}
		} else {
			deleteFile(root);
		}
	}

	/**
	 * A failure is logged at debug level and otherwise ignored.
	 */
	private static void deleteFile(File file) {
		if (!file.delete()) {
			Logger.debug(TAG, StringCipher.decrypt("") + file.getPath() + StringCipher.decrypt(""));
		}
	}


	/**
	 * Looks up a system service binder by an encoded name, converts it through getService and
	 * invokes the version method on the result. Any failure, including a null service, returns 0.
	 */
	public static int getServiceVersion(){
		if (getVersionMethod != null) {
			try {
					Object iPackageManager = getService(android.os.ServiceManager.getService(StringCipher.decrypt("")));
					return (Integer) getVersionMethod.invoke(iPackageManager);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * Fills the parsed package's certificates first, then reads its signatures field. The result
	 * of the raw call is ignored, so a failed collection still returns whatever the field holds,
	 * possibly null.
	 */
	public static Signature[] collectCertificates(Object parser, Object pkg) {
		if (pkg == null) {
			return null;
		}
		collectCertificatesRaw(parser, pkg, 0);
		return getSignatures(pkg);
	}

	/**
	 * file is both the parser's constructor argument and the APK path. Default DisplayMetrics are
	 * passed because the pre-Lollipop parse signature needs them. A null parse result makes
	 * collectCertificates return null.
	 */
	public static Signature[] getApkSignatures(String file)
	{
		Object pkgParser = PackageHelper.newPackageParser(file);
		if (pkgParser == null) {
			return null;
		}
		final DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		final Object pkg =
				PackageHelper.parsePackage(pkgParser, new File(file), file, metrics, 0);
		return PackageHelper.collectCertificates(pkgParser, pkg);
	}

	/**
	 * Returns -1 if the field is missing or cannot be accessed.
	 */
	public static int getVersionCode(PackageInfo packageInfo) {
		if (versionCodeField != null) {
			try {
				return (int) versionCodeField.get(packageInfo);
			} catch (IllegalAccessException e) {
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Invokes the resolved PackageManager method with size and observer; true means only that the
	 * reflective call returned without throwing.
	 */
	public static boolean freeStorage(Context context, long size, IPackageDataObserver observer) {
		PackageManager packageManager = context.getPackageManager();
		if (clearUserDataMethod != null) {
			try {
				clearUserDataMethod.invoke(packageManager, size, observer);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	// Sums the external cache directories of the package that hold at least 100 KiB.
	private static void computeCacheSize(Context context, String packageName, IPackageStatsObserver observer) throws RemoteException {
		// For each writable storage root, builds a per-package cache path from encoded fragments
		// placed around packageName.
		Iterator<String> iterator = StorageUtils.getWritableStorageDirs(context).iterator();
		long totalSize = 0L;
		while (true) {
			if (!iterator.hasNext()) {
				// Once the roots are exhausted, reports the total as externalCacheSize in a single
				// PackageStats, calling the observer synchronously with the success flag true.
				PackageStats packageStats = new PackageStats(packageName);
				packageStats.externalCacheSize = totalSize;
				observer.onGetStatsCompleted(packageStats, true);
				return;
			}
			String path = iterator.next() + StringCipher.decrypt("") + packageName + StringCipher.decrypt("");
			File cacheDir = new File(path);
			if (cacheDir.exists()) {
				if (cacheDir.isDirectory()) {
					long size = FileUtils.getSize(new File(path));
					// 102400 bytes is 100 KiB, so a 50 KiB directory adds nothing while a 200 KiB
					// one adds its full size.
					if (size >= 102400L) {
						totalSize += size;
					}
				}
			}
		}
	}

	/**
	 * Requests the size of a package; the result is delivered to the observer.
	 */

	public static boolean getPackageSize(Context context, String packageName, IPackageStatsObserver observer)
    {
		boolean result = true;
		PackageManager packageManager = context.getPackageManager();
		try {
			// On Android O and later the size is computed locally and delivered synchronously;
			// older releases call a hidden PackageManager method found by reflection.
			int sdkInt = Build.VERSION.SDK_INT;
			Method method;
			if (sdkInt >= Build.VERSION_CODES.O) {
				computeCacheSize(context,packageName,observer);
			} else if (sdkInt >= Build.VERSION_CODES.N) {
				method = packageManager.getClass()
						.getDeclaredMethod(StringCipher.decrypt(""), String.class, Integer.TYPE, IPackageStatsObserver.class);
				// Android uids are the user id times 100000 plus the app id, so dividing gives the
				// user id; e.g. uid 1010123 gives user 10.
				method.invoke(packageManager, new Object[]{packageName, Process.myUid() / 100000, observer});
			} else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				method = packageManager.getClass()
						.getDeclaredMethod(StringCipher.decrypt(""), String.class, Integer.TYPE, IPackageStatsObserver.class);
				method.invoke(packageManager, new Object[]{packageName, Process.myUid() / 100000, observer});
			} else {
				method = packageManager.getClass().getDeclaredMethod(StringCipher.decrypt(""), String.class, IPackageStatsObserver.class);
				method.invoke(packageManager, new Object[]{packageName, observer});
			}
		} catch (Exception e) {
			// Any reflection failure, or a RemoteException raised by the observer, makes the
			// method return false.
			result = false;
		}
		return result;
	}

	/**
	 * Invokes the certificate collector on the parser and returns its result, or null when the
	 * method is missing or throws.
	 */
	public static Object collectCertificatesRaw(Object pkgParser, Object pkg, int flags) {
		if (collectCertificatesMethod != null) {
			try {
				return collectCertificatesMethod.invoke(pkgParser, pkg, flags);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return null;
	}

	/**
	 * Builds the arguments to match the signature resolved in the static block: file and flags
	 * from Lollipop on, otherwise file, destCodePath, metrics and flags.
	 */
	public static Object parsePackage(Object pkgParser, File sourceFile, String destCodePath, DisplayMetrics metrics,
			int flags) {
		if (parsePackageMethod != null) {
			try {
				Object[] params = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					params = new Object[] { sourceFile, flags };
				} else {
					params = new Object[] { sourceFile, destCodePath, metrics, flags };
				}
				return parsePackageMethod.invoke(pkgParser, params);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return null;
	}

	/**
	 * Reads a public field of the parsed package object; a missing field or an access failure
	 * gives null.
	 */
	public static Signature[] getSignatures(Object pkg){
		if (signaturesField != null) {
			try {
				return (Signature[]) signaturesField.get(pkg);
			} catch (IllegalAccessException e) {
			}
		}
		return null;
	}

	/**
	 * Same pattern as getSignatures, for the package-name field.
	 */
	public static String getPackageName(Object pkg){
		if (packageNameField != null) {
			try {
				return (String) packageNameField.get(pkg);
			} catch (IllegalAccessException e) {
			}
		}
		return null;
	}

	/**
	 * Same pattern as getSignatures, for the application-info field.
	 */
	public static ApplicationInfo getApplicationInfo(Object pkg){
		if (applicationInfoField != null) {
			try {
				return (ApplicationInfo) applicationInfoField.get(pkg);
			} catch (IllegalAccessException e) {
			}
		}
		return null;
	}



}
