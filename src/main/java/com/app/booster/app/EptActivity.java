/*
 * Forwarding activity: it reads an Intent from an extra, starts it only when it resolves to an
 * activity in this app's own package, and finishes itself three seconds later whether or not
 * anything was started. The finish goes through a main-looper handler that holds only a weak
 * reference, so a pending message does not keep the activity from being collected.
 */
package com.app.booster.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import app.core.EventLogger;
import app.core.StringCipher;

import java.lang.ref.WeakReference;

public class EptActivity extends AppCompatActivity {
    public static final String EXTRA_INTENT = StringCipher.decode("");
    private final FinishHandler finishHandler = new FinishHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT);
            // The nested intent is started only if the package manager resolves it to one of this
            // package's activities. URI grant flags are removed so the forwarded intent carries no
            // read, write, persistable or prefix URI grants.
            if(intent != null && isOwnComponent(intent)) {
                intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                   Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                   Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                   Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                EventLogger.track(StringCipher.decode(""), StringCipher.decode(""), "");
            }
        }
        // Scheduled even when nothing was launched, so the activity always closes itself after
        // 3000 ms.
        finishHandler.sendEmptyMessageDelayed(0, 3000);

        // Passing 0 for both removes the enter and exit animations of this transition.
        overridePendingTransition(0, 0);
    }

    private boolean isOwnComponent(Intent intent)
    {
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    public static  class FinishHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity)
        {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected when the message arrives; then nothing
            // happens.
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
