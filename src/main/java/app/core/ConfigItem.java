package app.core;

public class ConfigItem {
    public String name;
    public String label;
    public boolean selected;
    public String url;
}
