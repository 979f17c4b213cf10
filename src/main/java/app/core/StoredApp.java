/*
 * A holder whose fields are filled one at a time through setters. Time is the only field that can
 * be read back through a getter.
 */
package app.core;

import android.graphics.drawable.Drawable;

/**
 * One hidden notification as AppScanner reads it back from HiddenNotificationStore.
 */
public class StoredApp {
    /**
     * Every field starts at Java's default value (zero or null) until its setter is called.
     */
    private int index;
    private String packageName;
    private String label;
    private Drawable icon;
    private String title;
    private String summary;
    private long time;

    public void setIndex(int index) {
        this.index = index;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Gives the stored time, which is 0 if setTime was never called.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
