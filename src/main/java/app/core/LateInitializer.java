package app.core;

import android.content.Context;

/** The last step of the start: the statistics events queued so far are sent. */
public class LateInitializer {

    public static void init(Context context) {
        CallbackHub.upload(context);
    }
}
