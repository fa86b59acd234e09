/*
 * Holds two string flags kept as raw text. No parsing or defaulting is done, so each is null until
 * set.
 */
package com.syretec.didon.domain;

public class ExtInfo extends Bean {
    private String pa_ad_flag;

    private String video_flag;

    public String getPa_ad_flag() {
        return pa_ad_flag;
    }

    public void setPa_ad_flag(String pa_ad_flag) {
        this.pa_ad_flag = pa_ad_flag;
    }

    public String getVideo_flag() {
        return video_flag;
    }

    public void setVideo_flag(String video_flag) {
        this.video_flag = video_flag;
    }

}
