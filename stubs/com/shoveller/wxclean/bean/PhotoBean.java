// Stand-in for the WeChat-clean module's photo item (com.shoveller.wxclean, not part of this source, served by
// no registry): a photo file's path and whether it is ticked.
package com.shoveller.wxclean.bean;

public class PhotoBean {
    private final String path;
    private boolean checked;

    public PhotoBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
