/*
 * Holds one published service: its identity and texts, price and unit, category and city, images
 * and video, publisher, counters, and review and shelf state. Only 9 of its 26 fields have
 * setters, so review data, score, favourites, category and publisher details are read-only here.
 * Status-like values are Strings rather than numbers or booleans, so every check against them must
 * use equals.
 */
package com.syretec.didon.domain;

/**
 * 用户发布的服务。servicePrice 为元（字符串，编辑页直接显示）；reviewStatus：-1 审核不通过，0 审核中；
 * shelfStatus："1" 上架，"0" 下架；isMobile、isPrice 取 enums/IsShow 的值。
 */
public class ServiceInfo extends Bean {
    private String serviceId;
    private String serviceName;
    private String serviceConent;
    /**
     * Text, not a number: no rounding happens here, and callers must parse it before doing
     * arithmetic; an empty or non-numeric value makes that parse throw.
     */
    private String servicePrice;
    private String serviceUnit;
    private String serviceCategoryId;
    private String serviceCategoryName;
    private String serviceCityId;
    private String serviceCityName;
    private String servicePhoto;
    private String serviceLogo;
    /**
     * serviceLogo and logo are independent fields; this class never copies one into the other.
     */
    private String logo;
    private String serviceType;
    /**
     * A String here, unlike the Date that Requirement uses for the same idea, so it is shown as
     * given and never parsed.
     */
    private String publishDate;
    private String publisherId;
    private int favouriteNum;
    /**
     * Boxed, so an absent score stays null, and unboxing it into a double without a check throws
     * NullPointerException; favouriteNum and buyNum are ints that default to 0 instead.
     */
    private Double score;
    private int buyNum;
    /**
     * String flags, not booleans; compare them with equals.
     */
    private String isMobile;
    private String isPrice;
    /**
     * The codes are Strings such as "-1" and "0", so compare with equals, not ==, and treat null
     * as none of them.
     */
    private String reviewStatus;
    private String reviewReason;
    /**
     * The only status field with a setter; reviewStatus and reviewReason cannot change after the
     * object is filled.
     */
    private String shelfStatus;
    private String videoUrl;
    private String videoImgUrl;
    /**
     * A nested object separate from publisherId; nothing here keeps the two consistent.
     */
    private MobileUserInfo userInfo;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceConent() {
        return serviceConent;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public String getServiceCategoryName() {
        return serviceCategoryName;
    }

    public String getServiceCityId() {
        return serviceCityId;
    }

    public void setServiceCityId(String serviceCityId) {
        this.serviceCityId = serviceCityId;
    }

    public String getServiceCityName() {
        return serviceCityName;
    }

    public void setServiceCityName(String serviceCityName) {
        this.serviceCityName = serviceCityName;
    }

    public String getServicePhoto() {
        return servicePhoto;
    }

    public void setServicePhoto(String servicePhoto) {
        this.servicePhoto = servicePhoto;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public String getLogo() {
        return logo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getFavouriteNum() {
        return favouriteNum;
    }

    public Double getScore() {
        return score;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getIsMobile() {
        return isMobile;
    }

    public String getIsPrice() {
        return isPrice;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getReviewReason() {
        return reviewReason;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public MobileUserInfo getUserInfo() {
        return userInfo;
    }
}
