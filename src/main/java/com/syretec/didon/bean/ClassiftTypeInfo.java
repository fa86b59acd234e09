/*
 * Read-only pair of a classification id and its name; it declares no setters.
 */
package com.syretec.didon.bean;

/**
 * 商品分类。
 */
public class ClassiftTypeInfo {
    private String classifyId;
    private String classifyName;

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }
}
