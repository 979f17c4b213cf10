package app.core;

/** Where an AppEntry's package file lies: the folder that holds it. */
public class AppEntryLocation {
    public String path;

    public String getPath() {
        return path;
    }
}
