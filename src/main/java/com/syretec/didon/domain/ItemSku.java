/*
 * Product SKU record holding identifiers, display text, stock and sales counts, prices, purchase
 * limits, shelf state, dates and an album list. No rule connects the fields here: stock is not
 * checked against lockedNum or maxBuy, and price is not checked against cost. Every quantity and
 * price is a boxed Double that is null until set. The album list starts empty, and its getter
 * returns the list itself.
 */
package com.syretec.didon.domain;

import java.util.ArrayList;

/**
 * <功能描述  商品SKU表></功能描述>
 */
public class ItemSku extends Bean {

    /**
     * Three separate ids: this SKU, the product SKU and the parent item. Nothing here keeps them
     * consistent with each other.
     */
    private String itemSkuId; // 商品SKU ID
    private String productSkuId; // 产品SKU ID
    private String itemId; // 商品ID
    private String suppliersId; // 货源ID
    private String name; // 商品标题
    private String coverImg; // 商品图片
    /**
     * Free-text code with no format check.
     */
    private String skuCode;
    /**
     * Counts such as stock, sales, lockedNum, buyUnit and maxBuy are Double, so a whole number
     * like 5 is held as 5.0. Unboxing a null one throws NullPointerException.
     */
    private Double stock; // 商品总库存
    private Double cost; // 成本价
    /**
     * Price fields are binary doubles, so sums like 0.1 + 0.2 give 0.30000000000000004. Round
     * before you display or compare them.
     */
    private Double sellPrice; // 卖价
    private Double currSelled; // 当期月销量
    private Double totalSelled; // 累计销量
    private Double lockedNum; // 锁定库存
    private Double freight; // 运费
    private Double buyUnit; // 单位购买数
    private Double maxBuy; // 限购数量
    /**
     * Status and flags are plain strings, not enums, so any text is accepted.
     */
    private String shelfStatus; // 上架状态
    /**
     * Dates stay as strings; nothing here parses or orders them.
     */
    private String sellStartTime; // 开始销售日期
    private String isValid; // 是否有效
    private String delFlag; // 删除标记
    private String dateCreated; // 创建时间
    private String intro; // 简介
    /**
     * Created empty, so the getter returns null only after setItemSkuAlbumList(null).
     */
    private ArrayList<ItemSkuAlbum> itemSkuAlbumList = new ArrayList<ItemSkuAlbum>(); // 商品SKU 相册

    public String getItemSkuId() {
        return itemSkuId;
    }

    public void setItemSkuId(String itemSkuId) {
        this.itemSkuId = itemSkuId;
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSuppliersId() {
        return suppliersId;
    }

    public void setSuppliersId(String suppliersId) {
        this.suppliersId = suppliersId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Returns the boxed stock as stored, possibly null; lockedNum is not subtracted.
     */
    public Double getStock() {
        return stock;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Double getCurrSelled() {
        return currSelled;
    }

    public void setCurrSelled(Double currSelled) {
        this.currSelled = currSelled;
    }

    public Double getTotalSelled() {
        return totalSelled;
    }

    public void setTotalSelled(Double totalSelled) {
        this.totalSelled = totalSelled;
    }

    public Double getLockedNum() {
        return lockedNum;
    }

    public void setLockedNum(Double lockedNum) {
        this.lockedNum = lockedNum;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public Double getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Double buyUnit) {
        this.buyUnit = buyUnit;
    }

    /**
     * Null means no limit has been set. The value is not checked against buyUnit or stock here.
     */
    public Double getMaxBuy() {
        return maxBuy;
    }

    public void setMaxBuy(Double maxBuy) {
        this.maxBuy = maxBuy;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getSellStartTime() {
        return sellStartTime;
    }

    public void setSellStartTime(String sellStartTime) {
        this.sellStartTime = sellStartTime;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this SKU.
     */
    public ArrayList<ItemSkuAlbum> getItemSkuAlbumList() {
        return itemSkuAlbumList;
    }

    /**
     * Replaces the list reference outright. The concrete ArrayList type means a general List must
     * be copied into an ArrayList before it can be passed.
     */
    public void setItemSkuAlbumList(ArrayList<ItemSkuAlbum> itemSkuAlbumList) {
        this.itemSkuAlbumList = itemSkuAlbumList;
    }
}
