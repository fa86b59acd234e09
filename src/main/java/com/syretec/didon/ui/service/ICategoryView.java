/*
 * Callbacks the category screen offers its presenter: loading and empty states, the three category
 * levels, the third-level panel, opening the service editor, and a Context.
 */
package com.syretec.didon.ui.service;

import android.content.Context;

import com.syretec.didon.domain.ServiceTag;

import java.util.List;

public interface ICategoryView {
    // 显示Loading页
    void showLoading();

    // 显示空页面
    void showEmptyView();

    // 显示一级分类
    void showParentCategory(List<ServiceTag> codeSet);

    // 显示二级分类
    void showChildrenCategory(List<ServiceTag> parentList, List<ServiceTag> childrenList);

    // 显示三级分类
    void showThirdCategory(int firstLine, int pos, List<ServiceTag> serviceCategoryList);

    // 隐藏下一列三级分类布局
    void hideThirdCategory();

    // 跳转到服务编辑页面
    void toEditServiceFragment(ServiceTag childrenCategory);

    // 获取 Context
    Context getMyContext();
}
