/*
 * Tracks how long this video fragment is in the foreground. onResume records startTime and, when
 * the host activity's simple class name matches a decoded value, stores a decoded key/value pair
 * through StatsReporter. onPause reports the elapsed whole seconds as a one-field JSON object, so
 * each pause covers the span since the latest resume.
 */
package com.app.booster.ui;

import android.app.Activity;

import com.fun.mango.video.home.VideoFragment;

import app.core.StatsReporter;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeVideoFragment extends VideoFragment {
    private long startTime;

    /**
     * Factory returning a new fragment with no arguments set.
     */
    public static CustomizeVideoFragment newInstance() {
        return new CustomizeVideoFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Truncating division: 61,500 ms since resume posts 61.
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
        String className = activity.getClass().getSimpleName();

        if (className.equals(StringCipher.decode(""))) {
            StatsReporter.getInstance(activity.getApplicationContext()).storeValue(StringCipher.decode(""), StringCipher.decode(""));
        }
    }
}
