package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppPrefs;
import app.core.BackgroundTask;
import app.core.NotificationHelper;
import app.core.PrefsManager;
import app.core.PlacementConfigs;
import app.core.StatsReporter;
import app.core.StringCipher;
import app.core.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenBroadcast extends BroadcastReceiver {

    public static int lastPosition;
    private int intervalMs = 3000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean screenOff = StringCipher.decode("").equals(action);
        if (screenOff) {
            if (shouldTrigger()) {
                BackgroundTask.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int lastVersion = AppPrefs.getTinyVideoIndex();
                        int index;
                        // cycle through the ten configured entries
                        if (lastVersion >= 9) {
                            index = 0;
                        } else {
                            index = lastVersion + 1;
                        }
                        String title = PlacementConfigs.getConfigState().items.get(index).getTitle();
                        String content = PlacementConfigs.getConfigState().items.get(index).getContent();
                        NotificationHelper.showTinyVideoNotification(context, title, content);

                        AppPrefs.setTinyVideoIndex(index);
                        AppPrefs.setTinyVideoTime(System.currentTimeMillis());
                        ScreenBroadcast.lastPosition = index;
                        try {
                            JSONObject params = new JSONObject();
                            params.put(StringCipher.decode(""), index);
                            StatsReporter.getInstance(context).postJson(StringCipher.decode(""), params);
                        } catch (JSONException ignored) {
                        }
                    }
                }, intervalMs);
            }
        }
    }

    private boolean shouldTrigger() {
        return TimeUtils.checkTime(StringCipher.decode(""), StringCipher.decode(""))
                && PlacementConfigs.getConfigState().hasCache
                && System.currentTimeMillis() - PrefsManager.getInstance().getInstallTime()
                > PlacementConfigs.getConfigState().version * 1000 * 60 * 60
                && System.currentTimeMillis() - AppPrefs.getTinyVideoTime() > 7200000L;
    }
}
