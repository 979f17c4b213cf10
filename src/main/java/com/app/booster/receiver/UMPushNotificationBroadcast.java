/*
 * Handles the broadcasts fired when the user taps or swipes away a push notification built by
 * MyUMNotificationService. The raw push JSON is read from one extra and the action type from
 * another, and the JSON is rebuilt into a UMessage. A click records a stat, reports the click,
 * clears MyUMNotificationService.lastMessage and opens the message URL in MyPushWebActivity. A
 * dismiss only reports the dismissal.
 */
package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import app.core.Logger;
import app.core.StringDecoder;
import app.core.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class UMPushNotificationBroadcast extends BroadcastReceiver {
    private static final String EXTRA_MESSAGE = StringDecoder.decode("");
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    public static final String EXTRA_KEY = StringDecoder.decode("");
    public static final int TYPE_NONE = -1;
    /**
     * Type codes carried in the type extra; MyUMNotificationService sets TYPE_CLICK or
     * TYPE_DISMISS on its pending intents.
     */
    public static final int TYPE_CLICK = 10;
    public static final int TYPE_DISMISS = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing type extra yields TYPE_NONE, which reaches the branch that does nothing.
        int action = intent.getIntExtra(EXTRA_TYPE, TYPE_NONE);
        try {
            // A missing or malformed message makes the JSON parse throw; the exception is printed,
            // and nothing is tracked or opened.
            UMessage msg = new UMessage(new JSONObject(message));

            switch (action) {
                case TYPE_CLICK:
                    StatsReporter.getInstance(BoostApplication.getInstance()).storeValue(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger.log(EXTRA_MESSAGE, StringDecoder.decode("") + msg.title + StringDecoder.decode("") + msg.url);
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing lastMessage keeps MyUMNotificationService from reporting this
                    // already-clicked message as dismissed when the next push arrives.
                    MyUMNotificationService.lastMessage = null;
                    UTrack.getInstance(context).trackMsgClick(msg);
                    MyPushWebActivity.startWebViewActivity(context, msg.title, msg.url);
                    break;
                case TYPE_DISMISS:
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
                case TYPE_NONE:
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
