/*
 * Lets the user search installed apps by label and lock or unlock each match. onCreate loads the
 * app list once and flags each entry as suggested when its package is in the LockSettings
 * whitelist, as a system app when FLAG_SYSTEM is set, and as locked when its package is among the
 * LockerPrefs keys. Every edit in the search box goes through searchApps to filterApps, which
 * refills the shared searchResults list and re-binds the adapter, which holds that same list.
 * Tapping a row's lock icon flips isLocked on the shared InstalledApp and writes the change to
 * LockerPrefs.
 */
package com.app.booster.module.locker;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.core.AppScanner;
import app.core.InstalledApp;
import app.core.LockSettings;
import androidx.annotation.Nullable;
import app.core.LockerPrefs;
import app.core.StringDecoder;
import app.core.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LockAppSearchActivity extends BaseActivity {
    private TextView findAppsNumText;
    private TextView cancelView;
    private RecyclerView appListView;
    private AppListAdapter adapter;
    /**
     * Snapshot taken once in onCreate; its entries carry the suggested, system and locked flags
     * that every later search reuses, so apps installed while this screen is open do not appear.
     */
    private List<InstalledApp> allApps;
    private List<InstalledApp> tempApps;
    private List<InstalledApp> pendingApps;
    /**
     * One list instance created in onCreate and refilled in place by filterApps; the adapter keeps
     * a reference to it rather than a copy.
     */
    private List<InstalledApp> searchResults;

    /**
     * Keeps every app whose label contains the query as a case-sensitive substring; an empty query
     * matches everything, so with 40 apps the counter shows 40.
     */
    private void filterApps(String query) {
        searchResults.clear();
        for (InstalledApp info : allApps) {
            if (info.label.contains(query)) {
                searchResults.add(info);
            }
        }
        // The counter is formatted with the number of matches and stays hidden until the first
        // filter run makes it visible.
        findAppsNumText.setText(getString(R.string.find_apps_num, searchResults.size()));
        findAppsNumText.setVisibility(View.VISIBLE);
        adapter.setItems(searchResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar paired with the light-status-bar flag below so the status icons are
        // drawn dark and stay visible.
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_search);
        // Must exist before adapter.setItems and before any text change reaches filterApps.
        searchResults = new ArrayList<>();
        EditText searchView = (EditText) findViewById(R.id.search_view);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
            }
        });
        // Focus goes to the search box before the keyboard is toggled, so typed input lands there.
        searchView.requestFocus();
        searchView.setFocusable(true);
        ((InputMethodManager) getSystemService(StringDecoder.decode(""))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Loaded before the text watcher is attached, because filterApps iterates this list on
        // every edit.
        allApps = AppScanner.getInstance(getApplicationContext()).loadInstalledAppsFiltered(getApplicationContext(),true);
        Set<String> lockedApps = LockerPrefs.getAllKeys(getApplicationContext());
        Set<String> whitelist = LockSettings.getWhitelist();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text, not the changed range, so filtering
                // always restarts from the full list.
                LockAppSearchActivity.searchApps(LockAppSearchActivity.this, s.toString());
            }
        });
        appListView = (RecyclerView) this.findViewById(R.id.rv_list);
        findAppsNumText = (TextView) this.findViewById(R.id.tv_find_apps_num);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appListView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter();
        appListView.setAdapter(adapter);
        // The adapter's items start null and getItemCount reads them, so this must come before the
        // first layout pass.
        adapter.setItems(searchResults);
        for (InstalledApp appInfo : allApps) {
            // All whitelist entries are checked without a break; repeated matches only set the
            // same flag to true again.
            for (String whitelistedPackage : whitelist) {
                if (appInfo.packageName.equals(whitelistedPackage)) {
                    appInfo.isSuggested = true;
                }
            }
            // Tests the FLAG_SYSTEM bit of the platform ApplicationInfo flags; other bits are
            // ignored.
            if ((appInfo.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.isSystemApp = true;
            }
            // Stops at the first matching locked package, since one match is enough to set the
            // flag.
            for (String lockedPackage : lockedApps) {
                if (appInfo.packageName.equals(lockedPackage)) {
                    appInfo.isLocked = true;
                    break;
                }
            }
        }
        // Runs after the adapter and the counter view are assigned; the watcher fires and
        // filterApps runs with an empty query, which lists every app.
        searchView.setText("");
    }

    /**
     * Binds InstalledApp rows from whichever list setItems last received; both calls pass
     * searchResults.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public List<InstalledApp> items;

        @Override
        public void onBindViewHolder(@NonNull @Nullable AppViewHolder holder, final int position) {
            final InstalledApp info = items.get(position);
            LockAppSearchActivity.AppViewHolder.getIconView(holder).setImageDrawable(info.icon);
            LockAppSearchActivity.AppViewHolder.getNameView(holder).setText(info.label);
            LockAppSearchActivity.AppViewHolder.getSystemTagView(holder).setText(info.isSystemApp ? StringDecoder.decode("") : StringDecoder.decode(""));
            // Both branches set an image because rows are recycled and would otherwise keep the
            // previous app's icon.
            if (info.isLocked) {
                LockAppSearchActivity.AppViewHolder.getLockView(holder).setImageResource(R.drawable.icon_lock_app);
            } else {
                LockAppSearchActivity.AppViewHolder.getLockView(holder).setImageResource(R.drawable.icon_unlock_app);
            }
            LockAppSearchActivity.AppViewHolder.getLockView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped in memory first and then persisted, so the row, later
                    // searches in this screen, and the LockerPrefs keys that onCreate reads all
                    // agree.
                    if (info.isLocked) {
                        info.isLocked = false;
                        LockerPrefs.removeValue(getApplicationContext(), info.packageName);
                        ToastUtil.show(info.label + StringDecoder.decode(""));
                    } else {
                        info.isLocked = true;
                        LockerPrefs.clearLongValue(getApplicationContext(), info.packageName);
                        ToastUtil.show(info.label + StringDecoder.decode(""));
                    }
                    // Re-binds only this row so the lock icon matches the new flag.
                    notifyItemChanged(position);
                }
            });
            // Visibility is set in both branches so a recycled row does not keep a suggestion
            // label from another app.
            if (info.isSuggested) {
                LockAppSearchActivity.AppViewHolder.getSuggestionView(holder).setVisibility(View.VISIBLE);
            } else {
                LockAppSearchActivity.AppViewHolder.getSuggestionView(holder).setVisibility(View.GONE);
            }
        }

        @NonNull
        @Nullable
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull @Nullable ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached; the RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(LockAppSearchActivity.this.getApplicationContext()).inflate(R.layout.item_lock_app, parent, false);
            return new AppViewHolder(view);
        }

        /**
         * Stores the given list by reference, so later in-place changes to it show up on the next
         * notify; notifyDataSetChanged re-binds every row.
         */
        public void setItems(List<InstalledApp> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the row's views once when the holder is created so binding does not repeat
     * findViewById.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView systemTagView;
        private final ImageView lockView;
        private final TextView suggestionView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            nameView = itemView.findViewById(R.id.tv_app_name);
            systemTagView = itemView.findViewById(R.id.tv_is_system_app);
            lockView = itemView.findViewById(R.id.iv_lock);
            suggestionView = itemView.findViewById(R.id.tv_suggestion);
        }

        public static ImageView getIconView(AppViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(AppViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getSystemTagView(AppViewHolder holder) {
            return holder.systemTagView;
        }

        public static ImageView getLockView(AppViewHolder holder) {
            return holder.lockView;
        }

        public static TextView getSuggestionView(AppViewHolder holder) {
            return holder.suggestionView;
        }
    }

    /**
     * Static bridge used by the text watcher to reach the private filterApps.
     */
    public static void searchApps(LockAppSearchActivity activity, String query) {
        activity.filterApps(query);
    }
}
