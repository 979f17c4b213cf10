/*
 * Shows one photo full size with a tick box and reports each tick change to the list that opened
 * it. open puts the reply action, group key, position, path and tick state into the intent.
 * onCreate loads the photo with Glide and, on each change, broadcasts an ImageChangeEvent on that
 * action, limited to this app's package. The event carries the position, the path and the new
 * state, and the group key goes with it. A screen receives these by registering with addCallback
 * before opening and unregistering with removeCallback.
 */
package com.app.booster.ui.similar_image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import app.core.ImageChangeEvent;
import app.core.StringCipher;

import java.io.File;

/**
 * One photo shown large with its tick box; a change of the tick is broadcast as an {@link ImageChangeEvent}
 * on the action the opening list listens to (registered with {@link #addCallback}).
 */
public class DetailSimilarImageActivity extends BaseActivity {
    /** The extras the listening screens read the event and the group key from. */
    public static final String EXTRA_CHANGE_EVENT = StringCipher.decrypt("");
    public static final String EXTRA_GROUP_KEY = StringCipher.decrypt("");
    /** The action the similar-photo screen listens on. */
    public static final String ACTION_SIMILAR_CHANGED = StringCipher.decrypt("");
    /**
     * These four extras pass only between open and onCreate, so they stay private, unlike the
     * event and group-key extras the receivers read.
     */
    private static final String EXTRA_ACTION = "detail_action";
    private static final String EXTRA_POSITION = "detail_position";
    private static final String EXTRA_PATH = "detail_path";
    private static final String EXTRA_CHECKED = "detail_checked";

    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // RECEIVER_NOT_EXPORTED exists from Android 13 (API 33); with it, broadcasts from other
        // apps cannot reach this receiver. Older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // swallowing it lets this be called twice, or after a register that never happened.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }

    public static void open(Context context, String action, String groupKey, int position, String path, boolean checked) {
        Intent intent = new Intent(context, DetailSimilarImageActivity.class)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_GROUP_KEY, groupKey)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_CHECKED, checked);
        // A context that is not an activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_similar_image);
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.iv_detail));
        SmoothCheckBox checkBox = findViewById(R.id.cb_detail);
        checkBox.setChecked(intent.getBooleanExtra(EXTRA_CHECKED, false));
        // The broadcast goes out on each tick change, not when the screen closes, so the list
        // keeps in step while the photo is open; a missing position arrives as -1.
        checkBox.setOnCheckedChangeListener((box, checked) -> sendBroadcast(new Intent(intent.getStringExtra(EXTRA_ACTION))
                .setPackage(getPackageName())
                .putExtra(EXTRA_CHANGE_EVENT, new ImageChangeEvent(intent.getIntExtra(EXTRA_POSITION, -1), path, checked))
                .putExtra(EXTRA_GROUP_KEY, intent.getStringExtra(EXTRA_GROUP_KEY))));
    }
}
