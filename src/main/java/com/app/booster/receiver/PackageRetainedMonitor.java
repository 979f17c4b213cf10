package com.app.booster.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.core.IntentActions;
import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRetainedMonitor extends BroadcastReceiver {

    private static final String KEY_ENABLED = StringCipher.decode("");
    private static final String PREFS_NAME = StringCipher.decode("");
    private static final int NO_VALUE = -1;
    private static final int UNSET = -2;
    private static final String KEY_INSTALL_TIME = StringCipher.decode("");
    private static final String KEY_VERSION_CODE = StringCipher.decode("");
    private static final String KEY_STATE = StringCipher.decode("");
    private static final String KEY_REPLACING = StringCipher.decode("");
    private static final String CHECK_ACTION = IntentActions.ACTION_PREFIX
            + StringCipher.decode("");
    private static final String ALARM_ACTION = IntentActions.ACTION_PREFIX
            + StringCipher.decode("");
    private static final int WINDOW_MINUTES = 10;

    private static Handler handler;
    private static SharedPreferences prefs;
    private static Context appContext;
    private static boolean initialized;
    private static Runnable hourlyRunnable;
    private static String watchedPackage;

    public PackageRetainedMonitor() {
        super();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static boolean isRetained() {
        return checkAndSchedule();
    }

    private static boolean checkAndSchedule() {
        long elapsed = getElapsedSinceInstall();
        if (elapsed < 0L) {
            return false;
        }
        long inHour = elapsed % DateUtils.HOUR_IN_MILLIS;
        int inHourMin = (int) (inHour / DateUtils.MINUTE_IN_MILLIS);
        boolean inWindow = inHourMin < WINDOW_MINUTES;
        if (inWindow) {
            int lastDay = prefs.getInt(KEY_STATE, UNSET);
            int dayIndex = (int) (elapsed / DateUtils.DAY_IN_MILLIS);
            if (dayIndex > lastDay) {
                int version = getInstalledVersionCode(watchedPackage);
                if (version >= 0) {
                    saveStats(true, dayIndex, inHourMin, version);
                } else {
                    int prevVersion = prefs.getInt(KEY_VERSION_CODE, NO_VALUE);
                    saveStats(false, dayIndex, inHourMin, prevVersion);
                }
            }
        }
        // check again at the start of the next hour since install
        if (hourlyRunnable == null) {
            hourlyRunnable = new Runnable() {
                @Override
                public void run() {
                    getHandler().removeCallbacks(this);
                    isRetained();
                }
            };
        }
        long delay = DateUtils.HOUR_IN_MILLIS - inHour;
        handler.postDelayed(hourlyRunnable, delay);
        return true;
    }

    private static int getInstalledVersionCode(String packageName) {
        int result = NO_VALUE;
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(packageName, 0);
            if (pkg != null) {
                result = pkg.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    private static long getElapsedSinceInstall() {
        long install = prefs.getLong(KEY_INSTALL_TIME, NO_VALUE);
        long elapsed = -1L;
        if (install > 0L) {
            long now = System.currentTimeMillis();
            elapsed = now - install;
            if (elapsed < 0L) {
                elapsed = -1L;
            } else if (elapsed >= 87000000L) {
                elapsed = -1L;
            }
        }
        return elapsed;
    }

    public static void init(Application app, String pkg) {
        if (app == null || pkg == null) {
            throw new IllegalArgumentException();
        }
        if (initialized) {
            return;
        }
        initialized = true;
        handler = new Handler(Looper.getMainLooper());
        PackageRetainedMonitor.watchedPackage = pkg;
        appContext = app.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean active = checkAndSchedule();
        if (active) {
            scheduleAlarm(false);
            scheduleCheck();
        } else {
            int state = prefs.getInt(KEY_STATE, UNSET);
            if (state != UNSET && state != NO_VALUE) {
                reportOverdue();
            }
        }
    }

    public static void onPackageInstalled(String packageName, boolean replacing) {
        if (!initialized) {
            return;
        }
        if (!watchedPackage.equals(packageName)) {
            return;
        }
        int versionCode = getInstalledVersionCode(packageName);
        if (versionCode < 0) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
        edit.putInt(KEY_STATE, UNSET);
        edit.putInt(KEY_VERSION_CODE, versionCode);
        edit.putInt(KEY_REPLACING, replacing ? 1 : 0);
        edit.apply();
        boolean active = checkAndSchedule();
        scheduleAlarm(false);
        scheduleCheck();
    }

    private static void saveStats(boolean installed, int dayIndex, int inHourMin, int version) {
        try {
            JSONObject obj = new JSONObject();
            int replacingFlag = prefs.getInt(KEY_REPLACING, 0);
            obj.put(StringCipher.decode(""), replacingFlag);
            obj.put(StringCipher.decode(""), dayIndex);
            obj.put(StringCipher.decode(""), installed ? 1 : 0);
            obj.put(StringCipher.decode(""), version);
            obj.put(StringCipher.decode(""), inHourMin);
            StatsReporter.getInstance(appContext).postJson(StringCipher.decode(""), obj);
            prefs.edit().putInt(KEY_STATE, dayIndex).apply();
        } catch (JSONException ignored) {
        }
    }

    private static void reportOverdue() {
        int state = prefs.getInt(KEY_STATE, UNSET);
        if (state != NO_VALUE) {
            long install = prefs.getLong(KEY_INSTALL_TIME, NO_VALUE);
            long now = System.currentTimeMillis();
            long elapsed = now - install;
            elapsed -= DateUtils.DAY_IN_MILLIS;
            int inTargetDayMin = (int) (elapsed / DateUtils.MINUTE_IN_MILLIS);
            String pkg = watchedPackage;
            int version = getInstalledVersionCode(pkg);
            if (version >= 0) {
                saveStats(true, NO_VALUE, inTargetDayMin, version);
            } else {
                int prevVersion = prefs.getInt(KEY_VERSION_CODE, NO_VALUE);
                saveStats(false, NO_VALUE, inTargetDayMin, prevVersion);
            }
        }
    }

    private static void scheduleAlarm(boolean isRepeat) {
        Intent intent = new Intent(ALARM_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        int flags = isRepeat
                ? PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_NO_CREATE;
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        if (!isRepeat && pi != null) {
            return;
        }
        AlarmManager am = (AlarmManager) appContext.getSystemService(StringCipher.decode(""));
        PendingIntent piFull = PendingIntent.getBroadcast(
                appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long triggerTime = System.currentTimeMillis() + 1800000L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC, triggerTime, piFull);
        } else {
            am.set(AlarmManager.RTC, triggerTime, piFull);
        }
    }

    private static void scheduleCheck() {
        Intent intent = new Intent(CHECK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        int flags = PendingIntent.FLAG_NO_CREATE;
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        if (pi != null) {
            return;
        }
        AlarmManager am = (AlarmManager) appContext.getSystemService(StringCipher.decode(""));
        PendingIntent piFull = PendingIntent.getBroadcast(
                appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long install = prefs.getLong(KEY_INSTALL_TIME, 0);
        long fire = install + DateUtils.DAY_IN_MILLIS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, fire, piFull);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, fire, piFull);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (CHECK_ACTION.equals(action)) {
            reportOverdue();
        } else if (ALARM_ACTION.equals(action)) {
            scheduleAlarm(true);
        }
    }
}
