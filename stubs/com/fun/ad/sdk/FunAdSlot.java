// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what one ad request asks for.
// The stand-in answers every request "no ad", so of the request it keeps only the slot id and the express size.
package com.fun.ad.sdk;

public class FunAdSlot {
    private final String sid;
    private final int expressWidth;
    private final int expressHeight;

    private FunAdSlot(Builder builder) {
        this.sid = builder.sid;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
    }

    public String getSid() {
        return sid;
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public static class Builder {
        private String sid;
        private int expressWidth;
        private int expressHeight;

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
            return this;
        }

        public Builder setSmallImgStyle(boolean smallImgStyle) {
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(this);
        }
    }
}
