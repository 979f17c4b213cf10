/*
 * Shows each incoming push message as a custom, high-priority notification.
 * UmengNotificationService starts this service with the push JSON as an extra. onStartCommand goes
 * foreground on Android O and later, parses the JSON into a UMessage, reports the previously shown
 * message as dismissed, and passes the new one to loadImageAndShow, which fetches the message
 * image with Glide when there is one. showNotification then cancels the app's other notifications
 * and posts one built on a RemoteViews layout, with click and delete intents aimed at
 * UMPushNotificationBroadcast. The static lastMessage is shared with that receiver, which clears
 * it on a click.
 */
package com.app.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.app.booster.app.BoostApplication;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import app.core.Logger;
import app.core.RomUtils;
import app.core.StatsReporter;
import app.core.StringDecoder;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUMNotificationService extends Service {
    private final static String TAG = UmengNotificationService.class.getName();
    /**
     * Message counted as on screen: set in showNotification, cleared by
     * UMPushNotificationBroadcast on a click, and reported as dismissed when a newer push arrives.
     * It is static, so it lasts as long as the process.
     */
    public  static UMessage lastMessage = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification buildForegroundNotification() {
        String channelName = CHANNEL_NAME;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

        NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        // getSystemService can return null; if it does, only the channel registration is skipped.
        if (manager != null) {
            manager.createNotificationChannel(notificationChannel);
        }

        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
        builder.setContentTitle("");
        builder.setContentText("");
        builder.setAutoCancel(true);
        return builder.build();
    }

    /**
     * Shared by the foreground placeholder and the push notifications, so both post on the same
     * channel id.
     */
    public static String CHANNEL_ID = StringDecoder.decode("");
    private static final String CHANNEL_NAME = StringDecoder.decode("");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService, as UmengNotificationService does on O
            // and later, must call startForeground soon after starting; id 1 is used for the
            // placeholder.
            startForeground(1, buildForegroundNotification());
        }

        // 首先判断是否有Intent传过来
        if (intent != null) {
            String message = intent.getStringExtra(StringDecoder.decode(""));
            try {
                if (!TextUtils.isEmpty(message)) {
                    UMessage msg = new UMessage(new JSONObject(message));
                    // The earlier message is reported as dismissed because showNotification's
                    // cancelAll takes it off screen.
                    if (lastMessage != null) {
                        UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
                    }

                    loadImageAndShow(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // stopSelf(startId) stops the service only if this is the latest start request; when an
        // image is being fetched, showNotification runs later from the Glide callback.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }


    private void loadImageAndShow(final UMessage message) {
        Logger.log(TAG, StringDecoder.decode("") + message);
        // With an image URL, the notification is posted only from onResourceReady, once Glide has
        // delivered the bitmap; without one, it is posted at once with no image.
        if (!TextUtils.isEmpty(message.img)) {
            Glide.with(this).asBitmap().load(message.img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    MyUMNotificationService.notifyWithImage(MyUMNotificationService.this, message, resource);
                }
            });
        } else {
            showNotification(message, null);
        }
    }

    /**
     * Static bridge that lets the anonymous Glide target call the private showNotification on the
     * given instance.
     */
    public static void notifyWithImage(MyUMNotificationService context, UMessage message, Bitmap image) {
        context.showNotification(message, image);
    }

    private void showNotification(UMessage message, Bitmap image) {
        // The id is random and seeded from nanoTime, so each push is posted under its own id.
        int id = new Random(System.nanoTime()).nextInt();
        lastMessage = message;

        String channelName = StringDecoder.decode("");
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        // Removes the notifications this app has posted, so the new push replaces the one before
        // it.
        notificationManager.cancelAll();

        PendingIntent pendingIntent = createClickIntent(this, message);
        PendingIntent deleteIntent = createDismissIntent(this, message);

        // Registering an id that already exists does not raise that channel's importance, so a
        // channel first created by the placeholder keeps its low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MAX);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_news_notification);

        // MIUI devices get an alternate layout; the bindings below use view ids that both layouts
        // must define.
        if (RomUtils.isMiui()) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_news_notification_miui);
        }

        remoteViews.setTextViewText(R.id.tv_title, message.title);
        remoteViews.setTextViewText(R.id.tv_content, message.text);
        // With no bitmap, the image view is hidden rather than left empty.
        if (image == null) {
            remoteViews.setViewVisibility(R.id.img_news, View.GONE);
        } else {
            remoteViews.setImageViewBitmap(R.id.img_news, image);
        }


        // The custom view is used only for the expanded form; the collapsed form uses the plain
        // title and text. DEFAULT_ALL and PRIORITY_HIGH set sound, vibration and priority on
        // releases before O, and auto-cancel removes the notification when it is tapped.
        builder.setCustomBigContentView(remoteViews).setTicker(message.ticker).setContentTitle(message.title).setContentText(message.text).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.notice_clean_icon).setContentIntent(pendingIntent).setDeleteIntent(deleteIntent).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true);

        Notification notification = builder.build();
        notificationManager.notify(id, notification);
        StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));

    }

    /**
     * 获取点击通知栏的pendingIntent
     */
    public PendingIntent createClickIntent(Context context, UMessage message) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, UMPushNotificationBroadcast.class);
        // The whole raw push JSON is sent so the receiver can rebuild the UMessage for tracking
        // and for its title and URL.
        clickIntent.putExtra(StringDecoder.decode(""), message.getRaw().toString());
        clickIntent.putExtra(StringDecoder.decode(""), UMPushNotificationBroadcast.TYPE_CLICK);
        // The request code is the current time cast to int, and the dismiss intent uses its own
        // time plus one. If both are built within the same millisecond t, the codes are t and t+1,
        // so FLAG_CANCEL_CURRENT does not let one replace the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Logger.log(TAG, StringDecoder.decode("") + message);
        return pendingIntent;
    }

    /**
     * 获取删除通知栏的pendingIntent
     */
    public PendingIntent createDismissIntent(Context context, UMessage message) {
        Intent dismissIntent = new Intent();
        dismissIntent.setClass(context, UMPushNotificationBroadcast.class);
        dismissIntent.putExtra(StringDecoder.decode(""), message.getRaw().toString());
        dismissIntent.putExtra(StringDecoder.decode(""), UMPushNotificationBroadcast.TYPE_DISMISS);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Logger.log(TAG, StringDecoder.decode("") + message);
        return pendingIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the service out of the foreground and removes its placeholder notification.
        stopForeground(true);
    }

}
