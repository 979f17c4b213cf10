/*
 * Extends a novel list fragment with usage statistics. newInstance passes a category in the
 * arguments, onResume records the start time and a stat value chosen by the host activity, and
 * onPause posts the seconds spent since resume when stats are enabled. Stats stay off until
 * setSkipStats(false) is called.
 */
package com.app.booster.ui;

import android.os.Bundle;

import app.core.StatsReporter;
import app.core.StringCipher;

import vallavel.com.novel.NovelAllFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeStoryFragment extends   NovelAllFragment {


    /**
     * Starts true, so no time is posted and onResume takes its else branch until it is cleared.
     */
    private boolean skipStats = true;
    private long startTime;

    public static CustomizeStoryFragment newInstance(String category) {
        Bundle args = new Bundle();
        // Two argument keys are set; the first gets an empty value and the second the category.
        args.putString( StringCipher.decrypt(""), "");
        args.putString( StringCipher.decrypt(""), category);
        CustomizeStoryFragment fragment = new CustomizeStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!skipStats) {
            try {
                // Whole seconds since the last onResume, rounded down by integer division, e.g.
                // 95400 ms gives 95.
                long time = (System.currentTimeMillis() - startTime) / 1000;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringCipher.decrypt(""), time);
                StatsReporter.getInstance(getActivity().getApplicationContext()).postJson(StringCipher.decrypt(""), jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        // One value is stored only when the host activity's simple name matches and stats are
        // enabled; every other case stores the other value.
        if (getActivity().getClass().getSimpleName().equals(StringCipher.decrypt("")) && !skipStats) {
            StatsReporter.getInstance(getActivity().getApplicationContext()).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
        } else {
            StatsReporter.getInstance(getActivity().getApplicationContext()).storeValue(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
    }

    public void setSkipStats(boolean skipStats) {
        this.skipStats = skipStats;
    }
}
