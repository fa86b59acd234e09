/*
 * Holds one user's profile: most fields are private with getters and setters, while gender,
 * acceptNum and serviceInfoList are public fields. Three helpers derive display values from stored
 * fields: isMan and getSexTitle read gender, and getPhotoList splits photos. The object is changed
 * field by field through setters before it is sent or stored, so any field left unset stays null
 * for objects or 0 for primitives.
 */
package com.syretec.didon.domain;

import com.syretec.didon.enums.EnumGender;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户或其他用户的资料。整个对象会逐字段提交（http/api/ApiBase.getRequestParams），
 * 也以 JSON 存在本地（UserHelp）。gender：1 男，-1 女（enums/EnumGender）；photos 为逗号分隔的照片地址；
 * isFavourite 为带小数点的数字文本（如 "1.0"），1 表示已收藏；distance 为公里。
 */
public class MobileUserInfo extends Bean {
    private String userId;
    private String loginName;
    private String loginToken;
    private String realName;
    private String portrait;
    private String mobile;
    private String birth;
    private String remark;
    private String photos;
    /**
     * Province and city are stored as boxed codes next to their names; setting one does not change
     * the other, so callers must keep each pair in step.
     */
    private Integer nativeProvince;
    private String nativeProvinceName;
    private Integer nativeCity;
    private String nativeCityName;
    private String pickState;
    private String pickOrderNum;
    /**
     * Primitive int, so an absent value reads as 0.
     */
    private int agentCategory;
    private String authStatus;
    /**
     * Balance is text, not a number, and must be parsed before any arithmetic.
     */
    private String balance;
    /**
     * A value such as "1.0" is not equal to "1" as a string, so it needs numeric parsing before it
     * is compared.
     */
    private String isFavourite;
    private String isChannerDep;
    private Integer status;
    private ExtInfo extInfo;
    /**
     * Primitive doubles default to 0.0, so an unset position looks the same as the coordinates
     * 0,0.
     */
    private double staffLat;
    private double staffLon;
    private Double distance;

    /**
     * Public and boxed, so it may be null; isMan and getSexTitle both check for that before use.
     */
    public Integer gender;
    public int acceptNum;
    /**
     * Public list that may be null when no services were set.
     */
    public List<ServiceInfo> serviceInfoList;

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public Integer getNativeProvince() {
        return nativeProvince;
    }

    public void setNativeProvince(Integer nativeProvince) {
        this.nativeProvince = nativeProvince;
    }

    public void setNativeProvinceName(String nativeProvinceName) {
        this.nativeProvinceName = nativeProvinceName;
    }

    public Integer getNativeCity() {
        return nativeCity;
    }

    public void setNativeCity(Integer nativeCity) {
        this.nativeCity = nativeCity;
    }

    public String getNativeCityName() {
        return nativeCityName;
    }

    public void setNativeCityName(String nativeCityName) {
        this.nativeCityName = nativeCityName;
    }

    public String getPickState() {
        return pickState;
    }

    public void setPickState(String pickState) {
        this.pickState = pickState;
    }

    public String getPickOrderNum() {
        return pickOrderNum;
    }

    public int getAgentCategory() {
        return agentCategory;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getIsChannerDep() {
        return isChannerDep;
    }

    public Integer getStatus() {
        return status;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public double getStaffLat() {
        return staffLat;
    }

    public void setStaffLat(double staffLat) {
        this.staffLat = staffLat;
    }

    public double getStaffLon() {
        return staffLon;
    }

    public void setStaffLon(double staffLon) {
        this.staffLon = staffLon;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public boolean isMan() {
        // The null check comes first, so an absent gender returns false instead of throwing on
        // unboxing.
        return gender != null && gender == EnumGender.man.getCode();
    }

    /**
     * 性别的文字，如 "男"；未填写时为 ""。
     */
    public String getSexTitle() {
        if (gender == null) {
            return "";
        }
        // Unboxes the code for EnumGender.valueOf; for example, 1 selects the male entry and
        // returns its description.
        return EnumGender.valueOf(gender.intValue()).getDesc();
    }

    /**
     * photos 拆开后的照片地址；没有照片时为空列表。
     */
    public List<String> getPhotoList() {
        List<String> list = new ArrayList<>();
        if (photos == null) {
            return list;
        }
        // split(",") takes a regex, in which a comma is literal, and split itself drops trailing
        // empty pieces.
        for (String url : photos.split(",")) {
            // Blank pieces are skipped and the rest trimmed: "a.jpg, ,b.jpg " gives ["a.jpg",
            // "b.jpg"].
            if (url.trim().length() > 0) {
                list.add(url.trim());
            }
        }
        return list;
    }
}
