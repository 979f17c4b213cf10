/*
 * Mirrors HiddenNotificationStore in an ArrayAdapter of JSON items: onResume reloads the whole
 * list and rechecks whether this package is an enabled notification listener, so coming back from
 * settings or the whitelist refreshes both. Tapping an item drops it from store and list before
 * launching its app; cleaning empties the store and the hidden-items preference together. The
 * adapter reads title, text and package by the store's keys.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppPrefs;
import app.core.HiddenNotificationStore;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;

/**
 * The notification cleaner: the notifications NotificationMonitor hid, a way to clean them all,
 * to grant the notification access the cleaner needs, and to the whitelist.
 */
public class NotificationManagerActivity extends BaseActivity implements View.OnClickListener {
    private ArrayAdapter<JSONObject> adapter;
    private View grantButton;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        grantButton = findViewById(R.id.notification_manager_grant);
        emptyView = findViewById(R.id.notification_manager_empty);
        ListView list = findViewById(R.id.notification_manager_list);
        adapter = new HiddenAdapter();
        list.setAdapter(adapter);
        // The item is looked up by position at tap time, so the click acts on the adapter's
        // current contents.
        list.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        grantButton.setOnClickListener(this);
        findViewById(R.id.notification_manager_back).setOnClickListener(this);
        findViewById(R.id.notification_manager_settings).setOnClickListener(this);
        findViewById(R.id.notification_manager_clean).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Access counts as granted only when this package is among the enabled listener packages;
        // the grant button is hidden then.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        grantButton.setVisibility(granted ? View.GONE : View.VISIBLE);
        List<JSONObject> items = HiddenNotificationStore.getInstance(this).getItems();
        // Cleared before adding, so repeated resumes do not duplicate rows; the empty view follows
        // the freshly read list.
        adapter.clear();
        adapter.addAll(items);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.notification_manager_back) {
            finish();
        } else if (id == R.id.notification_manager_settings) {
            startActivity(new Intent(this, NotificationWhiteListActivity.class));
        } else if (id == R.id.notification_manager_grant) {
            // The preference is set when the user heads to the settings screen; onResume rechecks
            // the actual grant on return.
            AppPrefs.getInstance().setNotificationCleanEnabled(true);
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else if (id == R.id.notification_manager_clean) {
            HiddenNotificationStore.getInstance(this).clear();
            // Both stores are emptied and the adapter cleared in place, so the screen shows empty
            // at once without waiting for onResume.
            AppPrefs.getInstance().setHiddenItems(new HashSet<>());
            adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Opens the app that posted the hidden notification and drops it from the list.
    private void open(JSONObject item) {
        // Removed before the launch, so the item leaves the list even when its package has no
        // launch intent, in which case the tap only removes it.
        HiddenNotificationStore.getInstance(this).remove(item);
        adapter.remove(item);
        Intent launch = getPackageManager().getLaunchIntentForPackage(item.optString(HiddenNotificationStore.KEY_PACKAGE));
        if (launch != null) {
            startActivity(launch);
        }
    }

    private class HiddenAdapter extends ArrayAdapter<JSONObject> {
        HiddenAdapter() {
            // Resource id 0, since getView inflates its own row layout instead of using a default
            // one.
            super(NotificationManagerActivity.this, 0);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when the list offers one; every field is set again below, so
            // no old values remain.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_hidden_notification, parent, false);
            JSONObject item = getItem(position);
            ((TextView) view.findViewById(R.id.hidden_notification_title)).setText(item.optString(HiddenNotificationStore.KEY_TITLE));
            ((TextView) view.findViewById(R.id.hidden_notification_text)).setText(item.optString(HiddenNotificationStore.KEY_TEXT));
            ImageView icon = view.findViewById(R.id.hidden_notification_icon);
            // An app that is no longer installed has no icon; clearing the image keeps a recycled
            // row from showing another app's icon.
            try {
                icon.setImageDrawable(getPackageManager().getApplicationIcon(item.optString(HiddenNotificationStore.KEY_PACKAGE)));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageDrawable(null);
            }
            return view;
        }
    }
}
