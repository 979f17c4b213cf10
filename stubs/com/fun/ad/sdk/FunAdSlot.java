// Stand-in for the ad SDK (com.fun.ad.sdk, not served by any registry): what one ad request asks for.
// The stand-in answers every request "no ad", so of the request it keeps only the slot id.
package com.fun.ad.sdk;

public class FunAdSlot {
    private final String sid;

    private FunAdSlot(Builder builder) {
        this.sid = builder.sid;
    }

    public String getSid() {
        return sid;
    }

    public static class Builder {
        private String sid;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            return this;
        }

        public Builder setExpressHeight(int height) {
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
