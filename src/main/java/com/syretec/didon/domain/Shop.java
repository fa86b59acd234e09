/*
 * Read-only shop record with no setters. Apart from the int orderQuantity, its numbers are boxed
 * Doubles, so distance, score, lat and lng may each be null and must be checked before unboxing.
 * cover and kfdh each pack several values into one string that callers split on commas.
 */
package com.syretec.didon.domain;

/**
 * 帮店（店铺）。distance 为公里，score 为评分（可为空），cover 与 kfdh 为逗号分隔的图片与客服电话。
 */
public class Shop extends Bean {
    private String shopId;
    private String shopName;
    /**
     * Typed as BdType rather than a plain id string.
     */
    private BdType shopCategory;
    private int orderQuantity;
    private String addr;
    private Double distance;
    private String cover;
    private Double score;
    private Double lat;
    private Double lng;
    private String kfdh;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public BdType getShopCategory() {
        return shopCategory;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public String getAddr() {
        return addr;
    }

    public Double getDistance() {
        return distance;
    }

    public String getCover() {
        return cover;
    }

    public Double getScore() {
        return score;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getKfdh() {
        return kfdh;
    }
}
