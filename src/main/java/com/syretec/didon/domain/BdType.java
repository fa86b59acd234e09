/*
 * Shop type name and id, both set once by the constructor; only the name has a getter.
 */
package com.syretec.didon.domain;

/**
 * 帮店（店铺）类型：名称与编号。
 */
public class BdType extends Bean {
    private String categoryName;
    private String categoryId;

    public BdType(String categoryName, String categoryId) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
