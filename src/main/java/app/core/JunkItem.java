package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the junk list: a kind of junk, a group in it or one item found, with its size and tick.
 * Ticking a row ticks what is under it; a row is ticked when all under it are.
 */
public abstract class JunkItem implements Comparable<JunkItem> {
    protected final Context context = BoostApplication.getInstance();
    protected final JunkItem parent;
    protected final List<JunkItem> children = new ArrayList<>();
    protected long size;
    public boolean checked;
    public boolean expanded;

    protected JunkItem(JunkItem parent) {
        this.parent = parent;
    }

    public abstract Drawable getIcon();

    public abstract String getTitle();

    public List<JunkItem> getChildren() {
        return children;
    }

    public void addChild(JunkItem child) {
        children.add(child);
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        for (JunkItem child : children) {
            child.setChecked(checked);
        }
        for (JunkItem p = parent; p != null; p = p.parent) {
            p.refresh();
        }
    }

    /** Takes the size and the tick from the rows under this one. */
    public void refresh() {
        if (children.isEmpty()) {
            return;
        }
        long total = 0;
        boolean all = true;
        for (JunkItem child : children) {
            total += child.getSize();
            all &= child.isChecked();
        }
        size = total;
        checked = all;
    }

    /** The size of the ticked items under (or of) this row. */
    public long getCheckedSize() {
        if (children.isEmpty()) {
            return checked ? size : 0;
        }
        long total = 0;
        for (JunkItem child : children) {
            total += child.getCheckedSize();
        }
        return total;
    }

    /** Adds the ticked items under (or of) this row. */
    public void collectChecked(List<ConfigValue> out) {
        for (JunkItem child : children) {
            child.collectChecked(out);
        }
    }

    @Override
    public int compareTo(JunkItem other) {
        return Long.compare(other.getSize(), getSize());
    }
}
