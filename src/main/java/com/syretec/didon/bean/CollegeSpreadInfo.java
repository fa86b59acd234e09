/*
 * Holds a spread item's name, text and image list. Name and text are read-only; only the image
 * list can be replaced, through its setter.
 */
package com.syretec.didon.bean;

import java.util.List;

/**
 * 学院推广图文：名称、文字与图片（图片由服务器的 img 字段另行解析后放入）。
 */
public class CollegeSpreadInfo {
    private String name;
    private String text;
    private List<SpreadImageInfo> imageVes;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public List<SpreadImageInfo> getImageVes() {
        return imageVes;
    }

    /**
     * Keeps the given list as it is, null included.
     */
    public void setImageVes(List<SpreadImageInfo> imageVes) {
        this.imageVes = imageVes;
    }
}
