/*
 * Read-only trio of name, picture and URL strings with no setters; the url may be a marker value
 * rather than a web address.
 */
package com.syretec.didon.domain;

/**
 * 分享页的一项：名称、图片与打开的网址（"ttad" 表示播放激励视频）。
 */
public class ShareBean extends Bean {
    private String shareName;
    private String pic;
    private String url;

    public String getShareName() {
        return shareName;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
