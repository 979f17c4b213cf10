/*
 * Plain mutable holder for one ad entry's description, icon drawable, title and subtitle. Each
 * field has a getter and setter with no checks, so any of them reads as null until it is set.
 */
package app.core;

import android.graphics.drawable.Drawable;

public class AdItem {
    private String desc;
    private Drawable icon;
    private String title;
    private String subtitle;

    public String getDesc() {
        return this.desc;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
