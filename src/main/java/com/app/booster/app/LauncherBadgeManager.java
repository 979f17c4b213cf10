/*
 * Drives the launcher badge count through one handler with two message kinds. The ON_CREATE and
 * ON_STOP callbacks schedule a delayed message that sets a count of 1 to 3 after three to five
 * minutes. requestBadgeUpdate cancels that pending message and posts an immediate one that sets
 * the count to 0. Each new schedule first removes the pending one, so at most one delayed message
 * is queued.
 */
package com.app.booster.app;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.BadgeHelper;

public class LauncherBadgeManager implements LifecycleObserver {
    private static final LauncherBadgeManager instance = new LauncherBadgeManager();
    private static final int MSG_BADGE_DELAYED = 763;
    private static final int MSG_BADGE_NOW = 764;
    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * initializes this class.
     */
    private final Handler handler = new BadgeHandler();

    public static LauncherBadgeManager getInstance()
    {
        return instance;
    }

    public void requestBadgeUpdate()
    {
        if(handler.hasMessages(MSG_BADGE_DELAYED)) {
            handler.removeMessages(MSG_BADGE_DELAYED);
        }
        handler.sendEmptyMessage(MSG_BADGE_NOW);
    }

    // Delayed message sets a random badge count of 1 to 3; the immediate one clears it.
    public static class BadgeHandler extends Handler {
        private BadgeHandler()
        {
            super();
        }

        @Override
        public void handleMessage(Message message)
        {
            switch (message.what) {
                case MSG_BADGE_DELAYED:
                    // Math.random() is in [0, 1), so the value lies in [1, 4) and the cast yields
                    // 1, 2 or 3. For example, 0.7 gives 3.1, then 3.
                    int count = (int) (Math.random() * 3.0 + 1.0);
                    BadgeHelper.setBadgeCount(BoostApplication.getInstance(), count);
                    break;
                case MSG_BADGE_NOW:
                    BadgeHelper.setBadgeCount(BoostApplication.getInstance(), 0);
                    break;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Keep
    public void onCreate()
    {
        if(handler.hasMessages(MSG_BADGE_DELAYED)) {
            handler.removeMessages(MSG_BADGE_DELAYED);
        }
        // The delay is a random 0 to 120000 ms plus 180000 ms, so three to five minutes. For
        // example, a random 0.5 gives 60000 + 180000 = 240000 ms.
        handler.sendEmptyMessageDelayed(MSG_BADGE_DELAYED, (long) (Math.random() * 2.0 * 60 * 1000) +
                                                           3 * 60 * 1000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Keep
    public void onStop()
    {
        if(handler.hasMessages(MSG_BADGE_DELAYED)) {
            handler.removeMessages(MSG_BADGE_DELAYED);
        }
        handler.sendEmptyMessageDelayed(MSG_BADGE_DELAYED, (long) (Math.random() * 2.0 * 60 * 1000) +
                                                           3 * 60 * 1000);
    }
}
