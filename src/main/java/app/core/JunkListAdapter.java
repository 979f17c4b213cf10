/*
 * Binds the junk-clean screen's expandable list, in one of two modes fixed when the adapter is
 * built. Before the scan ends, each group row shows the size from the matching GroupInfo, or "…"
 * until that group is scanned, and has no checkbox or items. After the scan, group and item rows
 * come from the JunkItem tree: sizes and ticks are read from it, and a tap on a checkbox writes
 * back into it. Totals are summed from the same tree. The constructor reads only the context, the
 * groups, the infos and the scanned flag.
 */
package app.core;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list of the junk-clean screen: a row per group (with its size, or its scan state while
 * the scan runs) and, once scanned, a row per item found. Ticking a row ticks what is under it.
 */
public class JunkListAdapter extends BaseExpandableListAdapter {
    /**
     * Told after every checkbox tap, once the tree and the list have been updated, so the screen
     * can redo its totals.
     */
    public interface OnCheckListener {
        void checkTrash();
    }

    private static final String SCANNING = "…";
    private final Context context;
    private final List<TrashCategory> groups;
    private final List<GroupInfo> infos;
    /**
     * Final, so a screen that moves from scanning to scanned needs a new adapter.
     */
    private final boolean scanned;
    private OnCheckListener listener;

    public JunkListAdapter(Context context, List<TrashCategory> groups, ArrayList<GroupInfo> infos,
                           HashMap<Integer, Boolean> expanded, boolean scanned, ArrayList<Long> childSizes,
                           boolean[][] checkedStates) {
        this.context = context;
        this.groups = groups;
        this.infos = infos;
        this.scanned = scanned;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener so taps after release update the list but call back no one.
     */
    public void release() {
        listener = null;
    }

    /**
     * Sums group sizes. Before the scan it takes the GroupInfo at the same index, and groups
     * without one count 0. For example, three groups with infos of 10 and 20 give 30.
     */
    public long getTotalSize() {
        long total = 0;
        for (int i = 0; i < groups.size(); i++) {
            total += scanned ? groups.get(i).getSize() : i < infos.size() ? infos.get(i).getSize() : 0;
        }
        return total;
    }

    /**
     * Each group adds only its ticked leaf sizes. Before the scan nothing is ticked, so this
     * returns 0.
     */
    public long getCheckedSize() {
        long total = 0;
        if (scanned) {
            for (TrashCategory group : groups) {
                total += group.getCheckedSize();
            }
        }
        return total;
    }

    /**
     * Walks every group's subtree, which appends its ticked items to the list. The list is empty
     * before the scan.
     */
    public List<ConfigValue> getCheckedItems() {
        List<ConfigValue> items = new ArrayList<>();
        if (scanned) {
            for (TrashCategory group : groups) {
                group.collectChecked(items);
            }
        }
        return items;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 0 before the scan keeps groups from opening onto items that are still being
        // found.
        return scanned ? groups.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public TrashCategory getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JunkItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list does not track rows across
     * changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TrashCategory group = groups.get(groupPosition);
        String size;
        if (scanned) {
            size = Formatter.formatFileSize(context, group.getSize());
        } else {
            // The guard lets the group list be longer than the infos received so far.
            GroupInfo info = groupPosition < infos.size() ? infos.get(groupPosition) : null;
            size = info != null && info.isScanned() ? Formatter.formatFileSize(context, info.getSize()) : SCANNING;
        }
        return bind(convertView, parent, group, size);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JunkItem item = getChild(groupPosition, childPosition);
        View view = bind(convertView, parent, item, Formatter.formatFileSize(context, item.getSize()));
        // Indents item rows under their group by the start padding and zeroes the top and bottom
        // padding. The end padding is kept as the layout gives it.
        view.setPaddingRelative(context.getResources().getDimensionPixelSize(R.dimen.junk_child_indent), 0,
                view.getPaddingEnd(), 0);
        return view;
    }

    /**
     * Groups and items share one layout, so a recycled view is rebound fully on each call.
     */
    private View bind(View view, ViewGroup parent, JunkItem item, String size) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_junk_group, parent, false);
        }
        ((ImageView) view.findViewById(R.id.junk_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.junk_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.junk_size)).setText(size);
        CheckBox check = view.findViewById(R.id.junk_check);
        check.setVisibility(scanned ? View.VISIBLE : View.GONE);
        check.setChecked(item.isChecked());
        // The click listener is set on every bind because a recycled checkbox may still hold
        // another row's listener. Toggling calls JunkItem.setChecked, which ticks every row under
        // the item and refreshes the size and tick of each row above it. notifyDataSetChanged then
        // redraws all rows, and only after that is the screen told.
        check.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            notifyDataSetChanged();
            if (listener != null) {
                listener.checkTrash();
            }
        });
        return view;
    }
}
