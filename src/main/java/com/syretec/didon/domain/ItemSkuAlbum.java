/*
 * One album entry (cover image, source URL and video flag) that can travel in a Bundle:
 * writeToParcel writes the three strings, and CREATOR rebuilds the object through the Parcel
 * constructor in the same order.
 */
package com.syretec.didon.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品相册中的一项：封面图；videoFlag 为 "T" 时 sourceUrl 是视频地址。
 * 随商品（Sku）序列化，也单独放在 Bundle 里传给看图页（Parcelable）。
 */
public class ItemSkuAlbum extends Bean implements Parcelable {
    private String coverImg;
    private String sourceUrl;
    /**
     * A string flag, so only the exact value "T" marks a video; null or any other text means an
     * image.
     */
    private String videoFlag;

    public ItemSkuAlbum() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch would put the video flag into
     * the source URL.
     */
    protected ItemSkuAlbum(Parcel in) {
        coverImg = in.readString();
        sourceUrl = in.readString();
        videoFlag = in.readString();
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverImg);
        dest.writeString(sourceUrl);
        dest.writeString(videoFlag);
    }

    public static final Creator<ItemSkuAlbum> CREATOR = new Creator<ItemSkuAlbum>() {
        @Override
        public ItemSkuAlbum createFromParcel(Parcel in) {
            return new ItemSkuAlbum(in);
        }

        @Override
        public ItemSkuAlbum[] newArray(int size) {
            return new ItemSkuAlbum[size];
        }
    };
}
