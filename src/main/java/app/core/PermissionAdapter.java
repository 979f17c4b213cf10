/*
 * Binds each PermissionItem to a row with icon, name and a repair button, and passes button taps
 * to an optional listener.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.List;

/**
 * The permission-repair list: each permission with a repair button while it is missing.
 */
public class PermissionAdapter extends BaseAdapter {

    public interface OnRepairListener {
        void repair(PermissionItem item);
    }

    private final Context context;
    private final List<PermissionItem> items;
    /**
     * Optional; while null, the repair button does nothing.
     */
    private OnRepairListener listener;

    public PermissionAdapter(Context context, List<PermissionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnRepairListener(OnRepairListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets every field and its click listener set again, so it never keeps a
        // previous item's state.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        PermissionItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.permission_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.permission_name)).setText(item.getName());
        TextView button = view.findViewById(R.id.permission_repair);
        button.setText(item.isDone() ? R.string.permission_repaired : R.string.permission_repair);
        // Disabled once done, so the listener only ever receives missing permissions; after
        // setDone(true) the list shows "repaired" only once it is redrawn.
        button.setEnabled(!item.isDone());
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.repair(item);
            }
        });
        return view;
    }
}
