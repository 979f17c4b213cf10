/*
 * Builds the profile tab: onCreateView inflates the layout and hands it to setupViews, which fills
 * two stat lines from AppPrefs and registers this fragment as click listener on five rows. onClick
 * drops taps that ClickGuard flags, then opens one of three activities or fires the feedback or
 * share intent, both built from StringCipher-decoded constants.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;

import app.core.AppPrefs;
import app.core.ClickGuard;
import app.core.FormatUtil;
import app.core.StringCipher;

public class MeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MeFragment.class.getSimpleName();

    private View rootView;

    /**
     * Starts an implicit intent whose action, data URI and two extras are all decoded constants;
     * if no installed app handles it, startActivity throws ActivityNotFoundException.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(StringCipher.decrypt(""));
        intent.setData(Uri.parse(StringCipher.decrypt("")));
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        startActivity(intent);
    }

    /**
     * Reads views from rootView, so it must run after inflation; onCreateView calls it right after
     * inflate.
     */
    private void setupViews(){
        TextView beingDays = rootView.findViewById(R.id.being_with_us_for_days);
        String daysText = getResources().getString(R.string.thanks_for_you_being_with_us);
        long lastUpdateTime =  AppPrefs.getInstance().getLastUpdateTime();
        // Whole days since the stored update time: elapsed milliseconds are divided by 86,400,000
        // and truncated, then incremented so the first day reads 1. Example: 2.5 days elapsed
        // gives 2, shown as 3.
        int days = (int)((System.currentTimeMillis() - lastUpdateTime) / (60 * 60 * 24 * 1000L));
        days++;
        // The placeholder receives a String, the day count followed by a decoded suffix;
        // Html.fromHtml then renders any markup in the resource text.
        daysText = String.format(daysText, days + StringCipher.decrypt(""));
        beingDays.setText(Html.fromHtml(daysText));

        TextView helpedSaveSpace = rootView.findViewById(R.id.we_have_helped_save_space);
        String spaceText = getResources().getString(R.string.we_have_helped_save_for);
        long savedSize =  AppPrefs.getInstance().getSavedSpace();
        // Zero means no total is stored yet, so a value from 10000 up to but below 20000 is
        // generated and saved. Later visits show the same base, which MemBoostActivity.finishBoost
        // grows after each boost.
        if (savedSize == 0) {
            savedSize = (long) (10000 + Math.random() * 10000);
            AppPrefs.getInstance().setSavedSpace(savedSize);
        }
        spaceText = String.format(spaceText, FormatUtil.formatSize(savedSize));
        helpedSaveSpace.setText(Html.fromHtml(spaceText));

        ((RelativeLayout) rootView.findViewById(R.id.my_device_status)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.setting_btn)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.feedback_btn)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.share_btn)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.about_btn)).setOnClickListener(this);
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Sends a share intent through a system chooser; the text is the share_content resource
     * formatted with this app's package name.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(StringCipher.decrypt(""));
        shareIntent.setType(StringCipher.decrypt(""));
        String shareText = getResources().getString(R.string.share_content);
        // getActivity() is non-null only while attached; shareApp runs from onClick, while the
        // view is on screen.
        shareText = String.format(shareText, getActivity().getPackageName());
        shareIntent.putExtra(StringCipher.decrypt(""), shareText);
        startActivity(Intent.createChooser(shareIntent, StringCipher.decrypt("")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Returns without acting whenever ClickGuard.isFastClick returns true for the tapped view.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        // Each id maps to one action; a view id not listed falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.my_device_status:
                startActivity(new Intent(getContext(), MyDeviceStatusActivity.class));
                break;
            case R.id.setting_btn:
                startActivity(new Intent(getContext(), MenuActivity.class));
                break;
            case R.id.feedback_btn:
                sendFeedbackEmail();
                break;
            case R.id.share_btn:
                shareApp();
                break;
            case R.id.about_btn:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface UriCallback {
        void onUri(Uri uri);
    }

    public void handleUri(Uri uri) {

    }

}
