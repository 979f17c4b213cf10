// Stand-in for the WeChat-clean module's photo group (com.shoveller.wxclean, not part of this source, served by
// no registry): the photos of one time, with that time.
package com.shoveller.wxclean.bean;

import java.util.ArrayList;

public class TimeListBean {
    private final long time;
    private final ArrayList<PhotoBean> photos;

    public TimeListBean(long time, ArrayList<PhotoBean> photos) {
        this.time = time;
        this.photos = photos;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }
}
