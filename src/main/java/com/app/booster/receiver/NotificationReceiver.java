package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.booster.R;

import app.core.AppPrefs;
import app.core.BackgroundTask;
import app.core.ConfigEntries;
import app.core.DebugFlags;
import app.core.FormatUtil;
import app.core.NotificationHelper;
import app.core.ScanListener;
import app.core.ScanManager;
import app.core.ScanTask;
import app.core.StringCipher;

public class NotificationReceiver extends BroadcastReceiver implements ScanListener {

    private static final String TAG = NotificationReceiver.class.getSimpleName();
    public static final int CPU_GUARD_INTERVAL = DebugFlags.DEBUG ? 6000 : 60 * 60 * 1000;
    public static final int TRASH_INTERVAL = DebugFlags.DEBUG ? 5000 : 90 * 60 * 1000;
    public static final int MEM_GUARD_INTERVAL= DebugFlags.DEBUG ? 6000 : 120 * 60 * 1000;

    private Context context;
    public boolean forceRefresh = false;
    private ScanManager scanManager;
    private ScanTask scanSession;
    private TelephonyManager telephonyManager;
    private String trashSizeText;
    private boolean started = false;
    private boolean pending;
    private String unit = StringCipher.decode("");

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        String action = intent.getAction();

        long lastOpenTime = AppPrefs.getInstance().getMemBoostTime();
        if (System.currentTimeMillis() - lastOpenTime >= 300_000L) {
            scanManager = ScanManager.getInstance();
            scanSession = scanManager.startScan(this, false, forceRefresh);
        }
        scheduleCpuGuard(ctx);
        scheduleMemGuard(ctx);
    }

    private void scheduleMemGuard(Context context) {
        if (DebugFlags.DEBUG) Log.d(TAG, StringCipher.decode(""));
        boolean due = System.currentTimeMillis() - AppPrefs.getInstance().getMemGuardTime() > MEM_GUARD_INTERVAL;

        if (due) {
            final int percent = (int) (50f + 50f * Math.random());
            int delaySeconds = (int) (30f * Math.random());
            BackgroundTask.runDelayed(new Runnable() {
                @Override
                public void run() {
                    String content = context.getString(R.string.mem_guard_notifi_content, String.valueOf(percent));
                    NotificationHelper.showMemBoostNotification(context, context.getString(R.string.notification_need_boost), String.valueOf(percent),
                            content, StringCipher.decode(""));
                    AppPrefs.getInstance().setMemGuardTime(System.currentTimeMillis());
                }
            }, delaySeconds * 1000);
        }
    }

    private void scheduleCpuGuard(Context context) {
        boolean due = System.currentTimeMillis() - AppPrefs.getInstance().getCpuGuardTime() > CPU_GUARD_INTERVAL;

        if (due) {
            int delaySeconds = (int) (30f * Math.random());
            BackgroundTask.runDelayed(new Runnable() {
                @Override
                public void run() {
                    int temperature = (int) (30f + 10f * Math.random());
                    NotificationHelper.showCpuGuardNotification(context, context.getString(R.string.cpu_guard_notifi_title),
                            context.getString(R.string.cpu_guard_notifi_content), String.valueOf(temperature), context.getString(R.string.celsius));
                    AppPrefs.getInstance().setCpuGuardTime(System.currentTimeMillis());
                }
            }, delaySeconds * 1000);
        }
    }

    @Override
    public void onScanFinish() {
        long size = scanSession.getResult().getSize();
        if (size == 0L) {
            size = (long) (1500_0000L + Math.random() * 10000 * 1000);
        }
        trashSizeText = FormatUtil.formatBytes(size);
        scheduleTrashNotify(context);
    }

    private void scheduleTrashNotify(Context context) {
        boolean due = System.currentTimeMillis() - AppPrefs.getInstance().getTrashNotifyTime() > TRASH_INTERVAL;
        if (due) {
            BackgroundTask.execute(new TrashNotifyScheduler(this, context));
        }
    }

    private String stripUnitSuffix(String text) {
        if (text.endsWith(StringCipher.decode(""))) {
            unit = StringCipher.decode("");
            text = text.substring(0, text.length() - 2);
        } else {
            if (text.endsWith(StringCipher.decode(""))) {
                unit = StringCipher.decode("");
                text = text.substring(0, text.length() - 2);
            } else {
                if (text.endsWith(StringCipher.decode(""))) {
                    unit = StringCipher.decode("");
                    text = text.substring(0, text.length() - 2);
                } else {
                    unit = StringCipher.decode("");
                    text = text.substring(0, text.length() - 1);
                }
            }
        }
        return text;
    }

    @Override
    public void onScanProgressUpdate(String category, int progress, long elapsedTime) {
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanTypeFinish(ConfigEntries category, long elapsedTime) {
    }

    @Override
    public void onScanStop() {
    }

    public static String trimUnit(NotificationReceiver receiver, String text) {
        return receiver.stripUnitSuffix(text);
    }

    public static String getTrashSizeText(NotificationReceiver receiver) {
        return receiver.trashSizeText;
    }

    public static Context getContext(NotificationReceiver receiver) {
        return receiver.context;
    }

    public static String getUnit(NotificationReceiver receiver) {
        return receiver.unit;
    }
}
