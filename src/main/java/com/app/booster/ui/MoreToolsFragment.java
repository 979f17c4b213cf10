/*
 * Hosts a tools page with a notification-clean button that opens NotificationManagerActivity, plus
 * an auto-refreshing ad slot that follows the fragment's lifecycle. The ad is requested when the
 * view is built and again on every resume, and its refresh is paused on pause. It is released
 * through AdManager when the view is destroyed.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.NotificationManagerActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseFragment;

import app.core.AdManager;
import app.core.BitmapUtils;
import app.core.StringDecoder;

public class MoreToolsFragment extends BaseFragment implements View.OnClickListener {

    private AutoRefreshAdView adView;

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.notification_clean_btn) {
            startActivity(new Intent(getActivity(), NotificationManagerActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_more_tools, container, false);
        // The header view gets a darkened shade of the brand color from BitmapUtils, not the raw
        // resource color.
        view.findViewById(R.id.view).setBackgroundColor(BitmapUtils.darken(getResources().getColor(R.color.color_FF4278F8)));
        adView = view.findViewById(R.id.ad_view);

        RelativeLayout notificationCleanButton = view.findViewById(R.id.notification_clean_btn);
        notificationCleanButton.setOnClickListener(this);
        // Requested with true here and with false in onResume. Since onResume follows
        // onCreateView, the first display issues both requests.
        AdManager.getInstance().requestAdNoCallback(getActivity(), StringDecoder.decode(""), adView, StringDecoder.decode(""), true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The ad is released before the superclass handles view teardown.
        AdManager.getInstance().destroyAd(StringDecoder.decode(""));
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView is assigned in onCreateView, which runs before any onPause, so it is set here.
        adView.pauseRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().requestAdNoCallback(getActivity(), StringDecoder.decode(""), adView, StringDecoder.decode(""), false);
    }
}
