/*
 * Mutable record of one published requirement: where and when it was posted, its category, who
 * posted it, and its text or voice payload. Every field has a setter except endTime, which this
 * class can only read. publishDate is a Date while endTime is a raw millisecond count, so the two
 * are compared only after conversion.
 */
package com.syretec.didon.domain;

import java.util.Date;

/**
 * 用户发布的需求（文字或语音），经消息服务推送给附近的帮手。endTime 为截止时刻（毫秒），由服务端给出。
 */
public class Requirement extends Bean {
    /**
     * publishCategory 的取值：文字、语音。
     */
    public static final String publishCategoryText = "0";
    public static final String publishCategoryVoice = "1";

    private String cityId;
    private Date publishDate;
    /**
     * No setter exists, so a fresh object reports 0 until something outside these methods fills
     * it. Compare it with System.currentTimeMillis(), for example an endTime 60000 above now means
     * one minute left.
     */
    private long endTime;
    /**
     * lat and lng default to 0.0 when never set, which cannot be told apart from a real zero
     * coordinate.
     */
    private double lat;
    private double lng;
    private String reqCategoryId;
    private String reqCategoryName;
    private String publisherId;
    private String publisherName;
    private String publisherPortrait;
    /**
     * Both category values are Strings, so compare with equals; a null publishCategory matches
     * neither text nor voice.
     */
    private String publishCategory;
    private String media;
    private String content;
    /**
     * Raw JSON text kept as a String; nothing in this class parses it.
     */
    private String userInfoJson;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getReqCategoryId() {
        return reqCategoryId;
    }

    public void setReqCategoryId(String reqCategoryId) {
        this.reqCategoryId = reqCategoryId;
    }

    public String getReqCategoryName() {
        return reqCategoryName;
    }

    public void setReqCategoryName(String reqCategoryName) {
        this.reqCategoryName = reqCategoryName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherPortrait() {
        return publisherPortrait;
    }

    public void setPublisherPortrait(String publisherPortrait) {
        this.publisherPortrait = publisherPortrait;
    }

    public String getPublishCategory() {
        return publishCategory;
    }

    public void setPublishCategory(String publishCategory) {
        this.publishCategory = publishCategory;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserInfoJson() {
        return userInfoJson;
    }

    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
    }
}
