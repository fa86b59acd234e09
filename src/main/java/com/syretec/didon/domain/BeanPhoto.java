/*
 * Photo reference held as either a remote URL or a local file path, which getUri turns into one
 * URI string.
 */
package com.syretec.didon.domain;

import android.text.TextUtils;

public class BeanPhoto {
    public String url;
    public String filePath;

    public BeanPhoto() {
        super();
    }

    public BeanPhoto(String url) {
        super();
        this.url = url;
    }

    public String getUri() {
        return TextUtils.isEmpty(url) ? "file://" + filePath : url;
    }

    public BeanPhoto setFilePath(String filePath) {
        // Returns this so construction and path setting can be chained.
        this.filePath = filePath;
        return this;
    }

}
