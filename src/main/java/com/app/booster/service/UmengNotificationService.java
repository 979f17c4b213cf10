/*
 * Receives each Umeng push through onMessage and forwards its message string to
 * MyUMNotificationService as an extra. On Android O and later it uses startForegroundService, and
 * MyUMNotificationService then calls startForeground.
 */
package com.app.booster.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.UmengMessageService;

import app.core.StringDecoder;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(StringDecoder.decode(""));
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(context, MyUMNotificationService.class);
        serviceIntent.putExtra(StringDecoder.decode(""), message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
