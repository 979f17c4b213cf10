/*
 * Holds two Parcelable value types handed to a result page: MetaDataProvider gives the page type
 * and its source, and Style gives the background colour. Each writes its fields to a Parcel in a
 * fixed order, and its Parcel constructor, called by CREATOR, reads them back in that same order.
 */
package com.app.booster.ui.wifi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结果页: what a result page reports about itself (MetaDataProvider) and its look (Style).
 */
public class ResultPage {

    public enum PageType {
        /**
         * Each type carries a string key, but parcels store the ordinal instead, so reordering
         * these constants changes what an existing parcel reads back.
         */
        SECURITY("security"), SPEED("speed");

        private final String key;

        PageType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static class MetaDataProvider implements Parcelable {
        public PageType pageType;
        public String source;

        public MetaDataProvider(PageType pageType, String source) {
            this.pageType = pageType;
            this.source = source;
        }

        protected MetaDataProvider(Parcel in) {
            // Reads in write order, the ordinal first and then source; an ordinal outside the enum
            // throws ArrayIndexOutOfBoundsException.
            pageType = PageType.values()[in.readInt()];
            source = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // pageType must be non-null here because ordinal() is called on it. The int, for
            // example 1 for SPEED, is mapped back to the constant by index when the parcel is
            // read.
            dest.writeInt(pageType.ordinal());
            dest.writeString(source);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MetaDataProvider> CREATOR = new Creator<MetaDataProvider>() {
            @Override
            public MetaDataProvider createFromParcel(Parcel in) {
                return new MetaDataProvider(in);
            }

            @Override
            public MetaDataProvider[] newArray(int size) {
                return new MetaDataProvider[size];
            }
        };
    }

    public static class Style implements Parcelable {
        public int backgroundColor;

        public Style(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        protected Style(Parcel in) {
            backgroundColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(backgroundColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel in) {
                return new Style(in);
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };
    }
}
