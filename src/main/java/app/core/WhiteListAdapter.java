/*
 * Shows each installed app with a checkbox bound to an in-memory set of package names, and every
 * tick or untick writes the whole set to AppPrefs. setData replaces both the app list and the set
 * with copies of the caller's contents. setSwitchEnabled rebinds all rows so their checkboxes
 * become clickable or locked.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed apps with a tick for each one whose notifications the cleaner leaves alone;
 * the ticks are stored as the notification whitelist and can only change while the cleaner is on.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private final List<InstalledApp> apps = new ArrayList<>();
    /**
     * Package names of whitelisted apps. The adapter owns this set and changes it from the
     * checkbox listeners.
     */
    private final Set<String> whiteList = new HashSet<>();
    private boolean switchEnabled;

    public WhiteListAdapter(Context context, boolean switchEnabled) {
        this.context = context;
        this.switchEnabled = switchEnabled;
    }

    public void setData(List<InstalledApp> apps, Set<String> whiteList) {
        this.apps.clear();
        this.apps.addAll(apps);
        this.whiteList.clear();
        this.whiteList.addAll(whiteList);
        notifyDataSetChanged();
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public InstalledApp getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_white_list, parent, false);
        InstalledApp app = getItem(position);
        ((ImageView) view.findViewById(R.id.white_list_icon)).setImageDrawable(app.icon);
        ((TextView) view.findViewById(R.id.white_list_name)).setText(app.label);
        CheckBox check = view.findViewById(R.id.white_list_check);
        // The listener is cleared before setChecked because a recycled row still holds the
        // previous app's listener. Setting the state would otherwise add or remove that other
        // app's package and save it.
        check.setOnCheckedChangeListener(null);
        check.setChecked(whiteList.contains(app.packageName));
        check.setEnabled(switchEnabled);
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                whiteList.add(app.packageName);
            } else {
                whiteList.remove(app.packageName);
            }
            AppPrefs.getInstance().setWhiteList(whiteList);
        });
        return view;
    }
}
