/*
 * Category record holding a cover, a name, validity text, timestamps, an order number and a
 * category id, filled from JSON by objectFromData through Gson. Gson matches JSON keys to field
 * names, so the keys must be spelled exactly like the fields, including vedioCategoryId. The
 * getters and setters only read and write those fields.
 */
package com.syretec.didon.domain;

import com.google.gson.Gson;

public class CollegeType extends Bean {

    private String categoryCover;
    private String categoryName;
    private String impl;
    private String isValid;
    private String createdDate;
    private String lastUpdate;
    /**
     * A double, so an integer in the JSON such as 3 is read as 3.0. A missing key leaves 0.0,
     * which looks the same as an explicit zero.
     */
    private double orderNum;

    /**
     * Builds a new Gson on each call. Null or empty input gives null rather than an object, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static CollegeType objectFromData(String str) {

        return new Gson().fromJson(str, CollegeType.class);
    }

    /**
     * Declared after objectFromData but still an instance field that Gson fills by name like the
     * others.
     */
    private String vedioCategoryId;

    public String getVedioCategoryId() {
        return vedioCategoryId;
    }

    public void setVedioCategoryId(String vedioCategoryId) {
        this.vedioCategoryId = vedioCategoryId;
    }

    public String getCategoryCover() {
        return categoryCover;
    }

    public void setCategoryCover(String categoryCover) {
        this.categoryCover = categoryCover;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(double orderNum) {
        this.orderNum = orderNum;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getImpl() {
        return impl;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }

}
