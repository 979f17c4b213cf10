/*
 * Mutable pair of a name and a label, with a selection flag and an optional URL. getTitle and
 * getContent expose the name and the label, and setText replaces the name.
 */
package app.core;

public class ConfigItem {
    public String name;
    public String label;
    public boolean selected;
    public String url;

    public ConfigItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getTitle() {
        return name;
    }

    public String getContent() {
        return label;
    }

    public void setText(String text) {
        this.name = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
