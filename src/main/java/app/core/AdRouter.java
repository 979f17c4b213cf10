package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the screens that the lock and ad flows start from a service or a receiver. */
public class AdRouter {
    private static final AdRouter instance = new AdRouter();

    public static AdRouter getInstance() {
        return instance;
    }

    public void navigate(Context context, Class<?> target, Intent intent) {
        intent.setClass(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
