/*
 * Contract for the category screen's presenter: loading the category tree, handling first- and
 * second-level taps, and reporting current positions.
 */
package com.syretec.didon.ui.service;

import com.syretec.didon.domain.ServiceTag;

import java.util.List;

public interface ICategoryPresenter {
    void requestCategory(String adCode);

    // 一级分类点击
    void changeParentCategory(int parentPos);

    // 二级分类点击
    void clickChildrenCategory(int childrenPos,List<ServiceTag> tag);

    // 获取当前一级分类位置
    int getCurrentIndex();

    // 获取当前二级分类位置
    int getCurrentChildIndex();
}
