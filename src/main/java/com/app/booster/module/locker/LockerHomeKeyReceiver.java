/*
 * Handles a broadcast by reading an action value from an extra rather than from getAction. For
 * either of two recognised values it sets a LockSession value, resets the session and routes to
 * LockerTransActivity through AdRouter; any other value is ignored. LockerService registers it
 * once per process.
 */
package com.app.booster.module.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import app.core.AdRouter;
import app.core.LockSession;
import app.core.StringDecoder;

public class LockerHomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = LockerHomeKeyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(StringDecoder.decode(""));
        Intent lockerActivityIntent = new Intent(context, LockerTransActivity.class);
        // NEW_TASK is required because the activity is started from a receiver context, not from
        // an activity.
        lockerActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both branches run the same steps with different session values; unmatched or null
        // actions fall through and do nothing.
        if (StringDecoder.decode("").equals(action)) {
            LockSession.getInstance().setValue(StringDecoder.decode(""));
            LockSession.getInstance().reset();
            AdRouter.getInstance().navigate(context, LockerTransActivity.class, lockerActivityIntent);
        } else if (StringDecoder.decode("").equals(action)) {
            LockSession.getInstance().setValue(StringDecoder.decode(""));
            LockSession.getInstance().reset();
            AdRouter.getInstance().navigate(context, LockerTransActivity.class, lockerActivityIntent);
        }
    }
}
