/*
 * Reads device state for display: CPU temperature from a list of candidate sources, memory usage
 * from a text file of key and value lines, running processes and services from ActivityManager,
 * app icons and labels from PackageManager, and third-party background processes by running a
 * shell command and parsing its columns. A single shared instance holds the candidate keys, built
 * once in the private constructor, together with the index of the key that first gave a plausible
 * temperature. Temperature reads synchronize on that instance, which guards the cached index.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {

	/**
	 * Candidate sources passed to FileUtils.readText, tried in array order by getCpuTemperature.
	 */
	private String[] keys;

	/**
	 * Stays -1 until a key gives a reading of at least 30 degrees; after that, that key is the
	 * only one read.
	 */
	private int cachedIndex = -1;

	private static SystemInfo instance = new SystemInfo();

	private SystemInfo() {

		keys = new String[17];
		keys[0] = StringCipher.decode("");
		keys[1] = StringCipher.decode("");
		keys[2] = StringCipher.decode("");
		keys[3] = StringCipher.decode("");
		keys[4] = StringCipher.decode("");
		keys[5] = StringCipher.decode("");
		keys[6] = StringCipher.decode("");
		keys[7] = StringCipher.decode("");
		keys[8] = StringCipher.decode("");
		keys[9] = StringCipher.decode("");
		keys[10] = StringCipher.decode("");
		keys[11] = StringCipher.decode("");
		keys[12] = StringCipher.decode("");
		keys[13] = StringCipher.decode("");
		keys[14] = StringCipher.decode("");
		keys[15] = StringCipher.decode("");
		keys[16] = StringCipher.decode("");
	}

	public static SystemInfo getInstance() {
		return instance;
	}

	public float getCpuTemperature() {

		int i;

		String key;
		String cpuTemp;

		synchronized (this) {

			// ---直接使用上一次找到的索引---
			if (cachedIndex != -1) {

				key = keys[cachedIndex];
				cpuTemp = FileUtils.getInstance().readText(key, '\n');

				// Readings are in thousandths, so "45000" becomes 45.0 before clamping.
				return clamp(Long.parseLong(cpuTemp) / 1000.0f);
			}

			// 依次尝试每个键，以最先找到的为准，并且>=30的才行
			for (i = 0; i < keys.length; i++) {

				key = keys[i];
				// ---根据键读取CPU温度---
				cpuTemp = FileUtils.getInstance().readText(key, '\n');

				// A reading below 30 after scaling, such as 25000, is passed over and the next key
				// is tried. The first key that reaches 30 is remembered.
				if (cpuTemp != null && (Long.parseLong(cpuTemp) / 1000.0f) >= 30.0f) {

					// ---设置缓存索引值---
					cachedIndex = i;

					// ---大于阈值的浮点数才是CPU温度---
					return clamp(Long.parseLong(cpuTemp) / 1000.0f);
				}

			}

			// Fallback when no key gives a reading of 30 or more. It is returned without clamping,
			// but already lies within the 32 to 50 range.
			return 35.0f;
		}
	}

	public float getRandomRatio() {
		// ---获取设置的百分比---
		int pct = (int) SettingsHolder.getInstance().getPercent();

		// ---如果为0，则使用随机百分比---
		if (pct == 0) {

			// ---随机数范围为3~7---
			pct = new Random().nextInt(5) + 3;
		}

		// ---返回比例---
		return pct / 100f;
	}

	public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(
			final Context context) {
		ActivityManager activityManager;
		List<ActivityManager.RunningAppProcessInfo> processes;

		// ---获取活动管理器---
		activityManager = (ActivityManager) context.getSystemService(StringCipher
				.decode(""));
		// ---获取正在运行的进程---
		processes = activityManager.getRunningAppProcesses();

		final int count = processes.size();
		for (int i = 0; i < count; i++) {
		}

		return processes;
	}

	public Drawable getAppIcon(Context context, String packageName) {

		Drawable appIcon = null;

		try {
			PackageManager pm = context.getPackageManager();
			appIcon = pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Null when the package is not found.
		return appIcon;
	}

	public Hashtable<String, List<ActivityManager.RunningServiceInfo>> getRunningServicesByPackage(
			Context context) {

		Hashtable<String, List<ActivityManager.RunningServiceInfo>> hashtable = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();

		// ---获取活动管理器---
		ActivityManager am = (ActivityManager) context
				.getSystemService(StringCipher
						.decode(""));

		// ---将所有服务信息表转换为列表---
		List<ActivityManager.RunningServiceInfo> services = am
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo service : services) {

			String packageName = service.service.getPackageName();

			List<ActivityManager.RunningServiceInfo> servicesList = hashtable
					.get(packageName);

			// Services whose pid is 0 are left out of the table.
			if (servicesList == null && service.pid != 0) {

				servicesList = new ArrayList<ActivityManager.RunningServiceInfo>();

				servicesList.add(service);

				hashtable.put(packageName, servicesList);
			}

		}

		return hashtable;

	}

	// ---将温度限制在32到50之间---
	private float clamp(float temp) {

		if (temp < 32.0f) {
			temp = 32.0f;
		} else if (temp > 50.0f) {
			temp = 50.0f;
		}

		return temp;
	}

	/**
	 * 取内存使用率
	 */
	public float getMemoryUsageRatio() {
		JSONObject map = new JSONObject();
		BufferedReader br = null;
		try {
			// Reads at most 2000 characters of the file in one call, so content beyond that is
			// never parsed.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(StringCipher.decode("")))
					, 1024 * 2);
			char[] buffer = new char[2024];
			br.read(buffer, 0, 2000);
			StringTokenizer tokens = new StringTokenizer(new String(buffer), "\n",
					false);
			for (int counts = 0; counts < tokens.countTokens(); counts++) {
				// The first whitespace-separated token of each line becomes the key and the second
				// the value, both stored as strings in the JSONObject.
				StringTokenizer fields = new StringTokenizer(tokens.nextToken());
				String key = fields.nextToken();
				String value = fields.nextToken();
				try {
					map.put(key, value);
				} catch (JSONException e) {
					Log.e(StringCipher.decode(""), StringCipher.decode(""), e);
				}

			}
			br.close();

		} catch (Exception e) {
			Log.e(StringCipher.decode(""), StringCipher.decode(""), e);
		}

		long total = 0;
		long value1 = 0;
		long value2 = 0;

		// getLong converts the stored strings; if any of the three keys is absent or not numeric,
		// the method returns 0.
		try {
			total = map.getLong(StringCipher.decode(""));
			value1 = map.getLong(StringCipher.decode(""));
			value2 = map.getLong(StringCipher.decode(""));
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}

		if (value1 == 0 || total == 0) {
			return 0;
		} else {
			// For example, a total of 4000 with value1 of 1000 and value2 of 500 gives (1000 +
			// 500) / 4000 = 0.375.
			float ratio = (value1 + value2) * 1f / total;
			return ratio;
		}
	}

	/**
	 * 获取应用程序名称
	 */
	public String getAppLabel(Context context, String packageName) {

		PackageManager pm = context.getPackageManager();
		// Stays empty when the package is not installed.
		String name = "";

		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			if (info != null) {
				name = (String) pm.getApplicationLabel(info);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * 获得正在运行的后台进程
	 */
	public ArrayList<AppProcessInfo> getBackgroundApps(Context context) {
		ArrayList<AppProcessInfo> appList = new ArrayList<AppProcessInfo>();

		try {
			// The command's standard output is read line by line, and each non-empty line is split
			// into columns by a decoded separator.
			Process process = Runtime.getRuntime().exec(StringCipher.decode(""));

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			String line;

			String[] appInfoStr;

			String packageName;

			int pid;
			int cpuTime;

			while ((line = bufferedReader.readLine()) != null) {
				if (line.equals("")) continue;

				appInfoStr = line.split(StringCipher.decode(""));

				try {
					// A non-numeric first column gives pid 0, which drops the line.
					pid = Integer.valueOf(appInfoStr[0]);
				} catch (Exception e) {
					pid = 0;
				}

				// Needs at least ten columns, with column 8 and column 9 each containing a decoded
				// marker; column 9 is then taken as the package name.
				if (pid != 0 && appInfoStr.length > 9 &&
						appInfoStr[8].toLowerCase().contains(StringCipher.decode("")) &&
						appInfoStr[9].contains(StringCipher.decode(""))) {

					packageName = appInfoStr[9];
					// 选出是应用程序的进程，而不是系统进程
					ApplicationInfo app;
					// Names that PackageManager cannot resolve are skipped.
					try {
						app = context.getPackageManager()
								.getApplicationInfo(packageName, 0);
					} catch (Exception e) {
						continue;
					}

					// Keeps only installed non-system apps other than this one. FLAG_SYSTEM is a
					// single bit, so the masked value is either 0 or that bit.
					if (app != null &&
							!app.packageName.equals(context.getPackageName()) &&
							((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)) {
						try {
							// Column 2 loses its final character before parsing, and a value that
							// cannot be parsed skips the process.
							cpuTime = Integer.valueOf(appInfoStr[2].substring(0, appInfoStr[2].length() - 1));
						} catch (Exception e) {
							continue;
						}
						appList.add(new AppProcessInfo(packageName, pid, cpuTime));
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return appList;
	}
}
