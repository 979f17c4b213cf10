// Stand-in for the WeChat-clean module's resources (com.shoveller.wxclean, not part of this source, served by no
// registry): the ids PhotoTimelineAdapter uses, given the app's own resources of the same names.
package com.shoveller.wxclean;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int tv_time = com.app.booster.R.id.tv_time;
        public static final int iv_check = com.app.booster.R.id.iv_check;
        public static final int iv_pic = com.app.booster.R.id.iv_pic;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_wx_time = com.app.booster.R.layout.item_wx_time;
        public static final int item_wx_pic = com.app.booster.R.layout.item_wx_pic;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_wxclean_placeholder = com.app.booster.R.drawable.ic_wxclean_placeholder;
        public static final int ic_error_photo = com.app.booster.R.drawable.ic_error_photo;

        private mipmap() {
        }
    }
}
