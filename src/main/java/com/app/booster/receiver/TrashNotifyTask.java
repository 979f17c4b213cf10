package com.app.booster.receiver;

import android.text.TextUtils;

import com.app.booster.R;

import app.core.AppPrefs;
import app.core.NotificationHelper;
import app.core.StringCipher;

import java.text.DecimalFormat;
import java.util.Locale;

public class TrashNotifyTask implements Runnable {

    public final TrashNotifyScheduler scheduler;

    public TrashNotifyTask(TrashNotifyScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        NotificationReceiver receiver = scheduler.receiver;
        String sizeText = NotificationReceiver.trimUnit(receiver, NotificationReceiver.getTrashSizeText(receiver));

        if (!TextUtils.isEmpty(sizeText)) {
            // keep only the numeric part of the formatted size
            for (int i = 0; i < sizeText.length(); i++) {
                if (sizeText.charAt(i) >= '0' && sizeText.charAt(i) <= ':' || sizeText.charAt(i) == '.') {
                    sb.append(sizeText.charAt(i));
                }
            }
            String number = sb.toString();
            if (Float.parseFloat(number) >= 10.0f) {
                number = (new DecimalFormat(StringCipher.decode(""))).format(Float.parseFloat(number));
            } else {
                number = String.format(Locale.ENGLISH, StringCipher.decode(""), Float.parseFloat(number));
                if (Float.parseFloat(number) < 1.0f) {
                    number = StringCipher.decode("") + number;
                }
            }

            String message = String.format(NotificationReceiver.getContext(scheduler.receiver).getString(R.string.notification_trash_scanned), String.valueOf(number),
                    NotificationReceiver.getUnit(scheduler.receiver));
            NotificationHelper.showCleanNotification(scheduler.context,
                    NotificationReceiver.getContext(scheduler.receiver).getString(R.string.mem_guard_notifi_title),
                    message, number, NotificationReceiver.getUnit(scheduler.receiver));
            AppPrefs.getInstance().setTrashNotifyTime(System.currentTimeMillis());
        }
    }
}
