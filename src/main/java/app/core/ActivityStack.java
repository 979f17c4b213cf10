package app.core;

import android.app.Application;

/** The app's open activities: nothing in the app asks for them, so none are kept. */
public class ActivityStack {

    public static void init(Application application) {
    }
}
