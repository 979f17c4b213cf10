/*
 * Holds one package's name, label, icon and list of StoredApp entries. A caller fills it through
 * the setters and reads back the package name and the items.
 */
package app.core;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The hidden notifications of one app, as AppScanner groups them.
 */
public class AppGroup {
    private String packageName;
    private String label;
    private Drawable icon;
    private List<StoredApp> items;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<StoredApp> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to that list
     * show through getItems.
     */
    public void setItems(List<StoredApp> items) {
        this.items = items;
    }
}
