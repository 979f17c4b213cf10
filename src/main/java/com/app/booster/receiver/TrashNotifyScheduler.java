package com.app.booster.receiver;

import android.content.Context;

import app.core.BackgroundTask;

public class TrashNotifyScheduler implements Runnable {

    public final NotificationReceiver receiver;

    public final Context context;

    public TrashNotifyScheduler(NotificationReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        BackgroundTask.runDelayed(new TrashNotifyTask(this), 1000);
    }
}
