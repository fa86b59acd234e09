/*
 * Mutable holder for one service video as two path and URL pairs: local cover image and video
 * paths, and the addresses they get after upload, each set separately.
 */
package com.syretec.didon.domain;

/**
 * 服务视频：本地录制路径与上传后的地址（封面图与视频各一）。
 */
public class BeanVideo extends Bean {
    private String imgPath;
    private String videoPath;
    /**
     * Stays null until set; the local paths above do not fill it.
     */
    private String imgUrl;
    private String videoUrl;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
