/*
 * Times how long this tiny-video fragment stays in the foreground and reports it. onResume stamps
 * startTime and, when the host activity's simple class name equals a decoded value, stores a
 * decoded key/value pair through StatsReporter. onPause turns the time since that stamp into whole
 * seconds and posts it as a one-field JSON object, so each pause reports the span since the latest
 * resume.
 */
package com.app.booster.ui;

import android.app.Activity;

import com.fun.mango.video.tiny.TinyVideoFragment;

import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeTinyVideoFragment extends TinyVideoFragment {
    private long startTime;

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Integer division truncates, so 2,999 ms reports 2 seconds.
            long second = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject json = new JSONObject();
            json.put(StringCipher.decode(""), second);
            StatsReporter.getInstance(getActivity().getApplicationContext()).postJson(StringCipher.decode(""), json);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        final Activity activity = getActivity();
        String classNamePrefix = activity.getClass().getSimpleName();

        if (classNamePrefix.equals(StringCipher.decode(""))) {
            StatsReporter.getInstance(activity.getApplicationContext()).storeValue(StringCipher.decode(""), StringCipher.decode(""));
        }
    }
}
