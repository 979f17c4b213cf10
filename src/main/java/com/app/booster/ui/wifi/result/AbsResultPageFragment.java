/*
 * Base for Wi-Fi result page fragments. It holds a metadata provider and a style, and saves both
 * to the instance state and restores them under matching keys. ensureLoaded calls the subclass's
 * loadContent at most once per fragment instance. reportMetaData builds a JSON object from the
 * network type, the page type key and the source, so metaDataProvider must be set first.
 */
package com.app.booster.ui.wifi.result;

import android.app.Fragment;
import android.os.Bundle;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.ResultPage;

import app.core.NetworkUtils;
import app.core.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsResultPageFragment extends Fragment {
    /**
     * Not saved to the instance state, so a recreated fragment runs loadContent again.
     */
    private boolean initialized;

    public ResultPage.MetaDataProvider metaDataProvider;
    public ResultPage.Style style;

    public abstract boolean isAvailable();

    public abstract String getPageTag();

    public void reportMetaData() {
        try {
            JSONObject metaDataJson = new JSONObject();
            metaDataJson.put(StringCipher.decode(""), NetworkUtils.getNetworkType(BoostApplication.getInstance()));
            metaDataJson.put(StringCipher.decode(""), metaDataProvider.pageType.getKey());
            metaDataJson.put(StringCipher.decode(""), metaDataProvider.source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStyle(ResultPage.Style style) {
        this.style = style;
    }

    public void ensureLoaded() {
        if (!initialized) {
            loadContent();
            initialized = true;
        }
    }

    public abstract void loadContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only on recreation; on first creation the fields keep whatever callers set.
        if (savedInstanceState != null) {
            metaDataProvider = savedInstanceState.getParcelable(StringCipher.decode(""));
            style = savedInstanceState.getParcelable(StringCipher.decode(""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys have to match the ones read in onCreate, or the restore gets nothing.
        outState.putParcelable(StringCipher.decode(""), metaDataProvider);
        outState.putParcelable(StringCipher.decode(""), style);
    }
}
