package app.core;

import android.app.Activity;
import android.content.Intent;

/** Brings a screen back to the front, closing the screens opened above it. */
public class ActivityBackHelper {
    private static final ActivityBackHelper INSTANCE = new ActivityBackHelper();

    public static ActivityBackHelper getInstance() {
        return INSTANCE;
    }

    public void handle(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
