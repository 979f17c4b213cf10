package app.core;

/** The settings of one AppEntry: whether the entry has been switched off. */
public class AppEntryConfig {
    public boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }
}
