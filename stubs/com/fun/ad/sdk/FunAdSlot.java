// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what one ad request asks for.
package com.fun.ad.sdk;

public class FunAdSlot {
    private final String sid;
    private final int expressWidth;
    private final int expressHeight;
    private final int adCount;
    private final boolean smallImgStyle;

    private FunAdSlot(Builder builder) {
        this.sid = builder.sid;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
        this.adCount = builder.adCount;
        this.smallImgStyle = builder.smallImgStyle;
    }

    public String getSid() {
        return sid;
    }

    public static class Builder {
        private String sid;
        private int expressWidth;
        private int expressHeight;
        private int adCount = 1;
        private boolean smallImgStyle;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setSmallImgStyle(boolean smallImgStyle) {
            this.smallImgStyle = smallImgStyle;
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(this);
        }
    }
}
