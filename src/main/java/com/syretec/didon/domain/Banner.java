/*
 * Carries one carousel ad (image, title and link) between screens by writing its three strings to
 * a Parcel and reading them back through CREATOR.
 */
package com.syretec.didon.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播广告：图片、标题与点击后打开的网址。放在 Bundle 里传给广告页（Parcelable）。
 */
public class Banner implements Parcelable {
    private String adImg;
    private String adTitle;
    private String adUrl;

    public Banner() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them (image, title, link); changing one
     * order without the other swaps the fields.
     */
    protected Banner(Parcel in) {
        adImg = in.readString();
        adTitle = in.readString();
        adUrl = in.readString();
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImg);
        dest.writeString(adTitle);
        dest.writeString(adUrl);
    }

    /**
     * Required by Parcelable; the platform uses it to rebuild Banner objects and arrays from a
     * Parcel.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
