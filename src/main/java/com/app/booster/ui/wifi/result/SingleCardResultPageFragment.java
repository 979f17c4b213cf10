/*
 * A result page that inflates a single-card layout and keeps a reference to the card view once the
 * view exists. It reports itself as not available, and its loadContent and refreshContent bodies
 * are empty.
 */
package com.app.booster.ui.wifi.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.booster.R;
import com.app.booster.view.SingleCardResultPageLayout;

import app.core.StringCipher;

public class SingleCardResultPageFragment extends AbsResultPageFragment {
    private SingleCardResultPageLayout cardLayout;
    private long startTime;

    @Override
    public String getPageTag() {
        return StringCipher.decode("");
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.ds_fragment_single_result_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cardLayout is null until this runs, so code that uses it must wait for view creation.
        cardLayout = view.findViewById(R.id.result_page);
    }

    @Override
    public void loadContent() {

    }

    private void refreshContent() {

    }

}
