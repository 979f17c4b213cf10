package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.app.booster.common.CommonIntentService;
import com.app.booster.common.CommonJobService;

import app.core.AppScanner;
import app.core.IntentActions;
import app.core.StringCipher;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static final String logTag = StringCipher.decode("");

    public interface PackageChangeListener {
        void onChanged(Context context, String packageName, int uid);

        void onRemoved(Context context, String packageName, int uid);

        void onAdded(Context context, String packageName, int uid);
    }

    private static final List<WeakReference<PackageChangeListener>> listeners = new ArrayList<>();

    private static void notifyAdded(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] snapshot;
        int count;
        synchronized (listeners) {
            count = listeners.size();
            snapshot = new WeakReference[count];
            listeners.toArray(snapshot);
        }
        for (int i = 0; i < count; i++) {
            PackageChangeListener listener = snapshot[i].get();
            if (listener != null) {
                listener.onAdded(context, packageName, uid);
            }
        }
    }

    private static void notifyRemoved(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] snapshot;
        int count;
        synchronized (listeners) {
            count = listeners.size();
            snapshot = new WeakReference[count];
            listeners.toArray(snapshot);
        }
        for (int i = 0; i < count; i++) {
            PackageChangeListener listener = snapshot[i].get();
            if (listener != null) {
                listener.onRemoved(context, packageName, uid);
            }
        }
    }

    private static void notifyChanged(Context context, String packageName, int uid) {
        WeakReference<PackageChangeListener>[] snapshot;
        int count;
        synchronized (listeners) {
            count = listeners.size();
            snapshot = new WeakReference[count];
            listeners.toArray(snapshot);
        }
        for (int i = 0; i < count; i++) {
            PackageChangeListener listener = snapshot[i].get();
            if (listener != null) {
                listener.onChanged(context, packageName, uid);
            }
        }
    }

    private static void clearPackageData(Context context, String packageName, int uid) {
        AppScanner.notifyChanged(packageName);
    }

    public static void dispatchBroadcast(Context context, Intent intent) {
        Intent innerIntent = intent.getParcelableExtra(StringCipher.decode(""));
        String action = innerIntent.getAction();
        boolean replacing = innerIntent.getBooleanExtra(StringCipher.decode(""), false);
        int uid = innerIntent.getIntExtra(StringCipher.decode(""), -1);
        String data = innerIntent.getDataString();
        URI uri = URI.create(data);
        final String packageName = uri.getSchemeSpecificPart();

        boolean isFirstAction = StringCipher.decode("").equals(action);
        boolean notReplacing = !replacing;
        if (isFirstAction && notReplacing) {
            clearPackageData(context, packageName, uid);
        } else {
            boolean isSecondAction = StringCipher.decode("").equals(action);
            if (isSecondAction && notReplacing) {
                refreshPackage(context, packageName, uid);
            } else {
                boolean isThirdAction = StringCipher.decode("").equals(action);
                if (isThirdAction) {
                    ignorePackageEvent(context, packageName, uid);
                }
            }
        }
    }

    private static void refreshPackage(Context context, String packageName, int uid) {
        AppScanner.clearLauncherCache();
        AppScanner scanner = AppScanner.getInstance(context);
        scanner.removeStatus(context, packageName);
    }

    private static void ignorePackageEvent(Context context, String packageName, int uid) {
    }

    public static void addListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            boolean found = false;
            Iterator<WeakReference<PackageChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                PackageChangeListener existing = it.next().get();
                if (existing == null) {
                    it.remove();
                } else if (existing == listener) {
                    found = true;
                }
            }
            if (!found) {
                listeners.add(new WeakReference<PackageChangeListener>(listener));
            }
        }
    }

    public static void removeListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                PackageChangeListener existing = it.next().get();
                if (existing == null || existing == listener) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(StringCipher.decode(""), false);
        String action = intent.getAction();
        int uid = intent.getIntExtra(StringCipher.decode(""), -1);

        boolean isAdded = StringCipher.decode("").equals(action);
        boolean notReplacing = !replacing;
        if (isAdded) {
            if (notReplacing) {
                notifyAdded(context, packageName, uid);
            }
            PackageRetainedMonitor.onPackageInstalled(packageName, replacing);
        } else {
            boolean isRemoved = StringCipher.decode("").equals(action);
            if (isRemoved) {
                if (notReplacing) {
                    notifyRemoved(context, packageName, uid);
                }
            } else {
                boolean isChanged = StringCipher.decode("").equals(action);
                if (isChanged) {
                    notifyChanged(context, packageName, uid);
                }
            }
        }

        // hand the original broadcast on to the common service
        try {
            Intent service = new Intent(context, CommonIntentService.class);
            service.setAction(IntentActions.ACTION_PACKAGE_EVENT);
            service.putExtra(StringCipher.decode(""), intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName component = new ComponentName(context, CommonJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(1, component);
                builder.setMinimumLatency(0);
                builder.setOverrideDeadline(1_000L * 60);
                Bundle extras = new Bundle();
                extras.putParcelable(StringCipher.decode(""), service);
                builder.setTransientExtras(extras);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringCipher.decode(""));
                jobScheduler.schedule(builder.build());
            } else {
                context.startService(service);
            }
        } catch (Exception ignored) {
        }
    }
}
