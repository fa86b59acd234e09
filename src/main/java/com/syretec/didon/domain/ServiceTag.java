/*
 * Node of a category tree. Each tag carries its own id and name, a level marker, its parent's id
 * and name, and a list of children that callers fill in. selected is a mutable flag that is false
 * by default. The constructors build an empty tag, a tag with only a name and id, or a fully
 * linked tag.
 */
package com.syretec.didon.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类别，分三级：childCategory 为 "1"、"2"、"3"。二、三级类别的 parentServiceId 是上一级的
 * serviceCategoryId，parSecService 是上一级的名称；名称为 "不限" 的项代表整个上一级类别。
 */
public class ServiceTag extends Bean {
    private String serviceCategoryId;
    private String categoryName;
    private String childCategory;
    private String parentServiceId;
    private String parSecService;
    /**
     * Separate from categoryName; no constructor or setter fills it.
     */
    private String name;
    private String iconUrl;
    /**
     * Starts as an empty list, and the getter still re-checks for null before returning it.
     */
    private List<ServiceTag> childCategoryList = new ArrayList<>();
    private boolean selected;

    public ServiceTag() {
    }

    /**
     * Leaves level and parent links null, so a tag built here has no place in the three-level
     * tree.
     */
    public ServiceTag(String categoryName, String serviceCategoryId) {
        this.categoryName = categoryName;
        this.serviceCategoryId = serviceCategoryId;
    }

    /**
     * The argument order differs from the field order: parSecService (the parent's name) comes
     * before parentServiceId (the parent's id), so swapping them compiles silently.
     */
    public ServiceTag(String categoryName, String serviceCategoryId, String childCategory, String parSecService,
                      String parentServiceId) {
        this.categoryName = categoryName;
        this.serviceCategoryId = serviceCategoryId;
        this.childCategory = childCategory;
        this.parSecService = parSecService;
        this.parentServiceId = parentServiceId;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getChildCategory() {
        return childCategory;
    }

    public String getParentServiceId() {
        return parentServiceId;
    }

    public String getParSecService() {
        return parSecService;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 下一级类别，由调用方填入；从不为 null。
     */
    public List<ServiceTag> getChildCategoryList() {
        // Replaces a null list with an empty one. The live field is returned, so children added by
        // the caller stay on this tag.
        if (childCategoryList == null) {
            childCategoryList = new ArrayList<>();
        }
        return childCategoryList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
