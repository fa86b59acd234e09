/*
 * One image of a spread item: just its source string, read-only.
 */
package com.syretec.didon.bean;

/**
 * 推广图文中的一张图片。
 */
public class SpreadImageInfo {
    private String src;

    public String getSrc() {
        return src;
    }
}
