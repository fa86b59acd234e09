/*
 * Read-only pair of image and link strings, with no setters defined.
 */
package com.syretec.didon.domain;

/**
 * 首页弹出的广告：图片与点击后打开的链接。
 */
public class Pub extends Bean {
    private String pubImg;
    private String link;

    public String getPubImg() {
        return pubImg;
    }

    public String getLink() {
        return link;
    }
}
