/*
 * Handles a tapped push notification. The message arrives as a JSON string extra and is parsed
 * into a UMessage. The raw text is shown briefly, then this screen finishes and opens
 * MyPushWebActivity with the message's title and url.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.booster.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import app.core.Logger;
import app.core.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String logTag = StringDecoder.decode("");

    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        messageView = findViewById(R.id.mipushTextView);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        try{
            final String text = intent.getStringExtra(StringDecoder.decode(""));
            // Parsing happens before the emptiness check below. Malformed text throws a
            // JSONException, which is caught and printed, so nothing is shown or opened.
            final UMessage msg = new UMessage(new JSONObject(text));
            Logger.debug(logTag, StringDecoder.decode("") + text);
            if (!TextUtils.isEmpty(text)) {
                // View updates and the activity launch are posted to the UI thread. finish() runs
                // before the web screen starts, so this screen is not left behind it.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        messageView.setText(text);
                        MipushTestActivity.this.finish();
                        MyPushWebActivity.startWebViewActivity(MipushTestActivity.this, msg.title, msg.url);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
