/*
 * Read-only article or video entry; every field is a string, so the content type is compared as
 * text, not as a number, and all values are exposed through getters only.
 */
package com.syretec.didon.domain;

/**
 * 学院文章或视频。comtentType 为 "1" 时是视频，url 为视频地址。
 */
public class CollegeBean extends Bean {
    private String id;
    private String title;
    private String dateCreated;
    private String coverimg;
    private String comtentType;
    private String url;
    private String intro;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getComtentType() {
        return comtentType;
    }

    public String getUrl() {
        return url;
    }

    public String getIntro() {
        return intro;
    }
}
