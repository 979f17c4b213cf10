package app.core;

/**
 * One permission on the permission-repair screen: its key, what it is called, whether it is granted, its icon.
 */
public class PermissionItem {
    private final String key;
    private final String name;
    private boolean done;
    private final int iconRes;

    public PermissionItem(String key, String name, boolean done, int iconRes) {
        this.key = key;
        this.name = name;
        this.done = done;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getIconRes() {
        return iconRes;
    }
}
