/*
 * Read-only home menu entry; whether it opens a link or an in-app page depends on the string flag
 * isUrl, and code, name and icon are plain text.
 */
package com.syretec.didon.domain;

/**
 * 首页菜单项。isUrl 为 "T" 时打开 url，否则按 code 打开应用内页面。
 */
public class MenuItem extends Bean {
    private String code;
    private String name;
    private String icon;
    private String url;
    private String isUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getIsUrl() {
        return isUrl;
    }
}
