/*
 * Turns one flat category list from the server into a three-level tree and drives the category
 * screen from it. Each tag is sorted by its level value ("1", "2" or "3"), and children are linked
 * to parents by matching service category id with parent service id. The screen then gets the top
 * level and the first parent's children. The three lists and currentItemPos persist across calls:
 * a parent tap resets the selection, and a child tap either opens a third-level panel or goes to
 * the service editor.
 */
package com.syretec.didon.ui.service;

import android.content.Context;
import android.text.TextUtils;

import com.syretec.didon.app.App;
import com.syretec.didon.domain.ServiceTag;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceCategory;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

class CategoryPresenter implements ICategoryPresenter {

    private ICategoryView iCategoryView;
    private Context context;

    private List<ServiceTag> parentCategory;        // 一级分类
    private List<ServiceTag> secondChildCategory;   // 二级分类
    private List<ServiceTag> thirdChildCategory;    // 三级分类

    /**
     * -1 means no second-level item is selected, so the first tap at any position passes the
     * repeat check in clickChildrenCategory.
     */
    private int currentItemPos = -1;    // 当前二级分类被选中的 Position

    CategoryPresenter(ICategoryView iCategoryView) {
        this.iCategoryView = iCategoryView;
        this.context = iCategoryView.getMyContext();
        parentCategory = new ArrayList<>();
        secondChildCategory = new ArrayList<>();
        thirdChildCategory = new ArrayList<>();
    }

    @Override
    public void requestCategory(String content) {
        HttpCallBackBean<List<ServiceTag>> callBack = new HttpCallBackBean<List<ServiceTag>>() {
            @Override
            public void onSuccess(HttpResponse response, List<ServiceTag> t, int dataCount) {
                // TextUtils.equals accepts a null level without throwing; a tag whose level is not
                // "1", "2" or "3" is dropped and never shown.
                for (ServiceTag st : t) {
                    // 按级别区分分类
                    if (TextUtils.equals(st.getChildCategory(), "1")) {
                        parentCategory.add(st);
                    }
                    if (TextUtils.equals(st.getChildCategory(), "2")) {
                        secondChildCategory.add(st);
                    }
                    if (TextUtils.equals(st.getChildCategory(), "3")) {
                        thirdChildCategory.add(st);
                    }
                }
                // Third-level tags are attached to each second-level tag whose id equals their
                // parent service id. A third-level tag whose parent id matches no second-level tag
                // is shown nowhere. Each second-level id must be non-null, since equals is called
                // on it.
                for (ServiceTag st2 : secondChildCategory) {
                    for (int i2 = 0; i2 < thirdChildCategory.size(); i2++) {
                        if (st2.getServiceCategoryId().equals(thirdChildCategory.get(i2).getParentServiceId())) {
                            st2.getChildCategoryList().add(thirdChildCategory.get(i2));
                        }
                    }
                }
                // Same linking one level up, making each parent's child list its matching
                // second-level tags.
                for (ServiceTag s : parentCategory) {
                    for (int i = 0; i < secondChildCategory.size(); i++) {
                        if (s.getServiceCategoryId().equals(secondChildCategory.get(i).getParentServiceId())) {
                            s.getChildCategoryList().add(secondChildCategory.get(i));
                        }
                    }
                    // A parent with no second-level children gets a single placeholder "不限" tag
                    // built from the parent's name and id, so its child column is never empty.
                    if (s.getChildCategoryList().size() == 0) {
                        ServiceTag st = new ServiceTag("不限", "", "2", s.getCategoryName(), s.getServiceCategoryId());
                        s.getChildCategoryList().add(st);
                    }
                }
                iCategoryView.showParentCategory(parentCategory);
                // Guards get(0) when the response held no first-level tags; the parent column is
                // still shown, just empty.
                if (!parentCategory.isEmpty()) {
                    iCategoryView.showChildrenCategory(parentCategory,parentCategory.get(0).getChildCategoryList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        };
        // The request is keyed by the current city's ad code, and the callback returned by
        // setUrlCache(context) receives the result.
        new ApiServiceCategory().listAllCategory(App.city.getAdCode(), callBack.setUrlCache(context));
    }

    @Override
    public void changeParentCategory(int parentPos) {
        // The index is reset and every child of the chosen parent is unselected, so the new column
        // shows no highlight and its first tap is handled. parentPos must be a valid index into
        // parentCategory.
        currentItemPos = -1;
        List<ServiceTag> temp = parentCategory.get(parentPos).getChildCategoryList();
        for (ServiceTag sc : temp) {
            sc.setSelected(false);
        }
        iCategoryView.showChildrenCategory(temp, temp);
    }

    @Override
    public void clickChildrenCategory(int pos, List<ServiceTag> list) {
        // A second tap on the same position is ignored; for example, tapping 2 and then 2 again
        // returns on the second tap, while tapping 3 after that is handled.
        if (currentItemPos == pos) {
            return;
        }
        currentItemPos = pos;
        ServiceTag serviceTag = list.get(pos);
        // Only non-third-level tags take the selected highlight; in the list, the tapped one is
        // set and every other one is cleared.
        if (!TextUtils.equals(serviceTag.getChildCategory(), "3")) {
            for (int i = 0; i < list.size(); i++) {
                if (i == pos) {
                    list.get(i).setSelected(true);
                } else {
                    list.get(i).setSelected(false);
                }
            }
        }
        // A tag with children opens the third-level panel after the previous one is hidden.
        // firstLine is (pos + 1) % 3: pos 0 gives 1, pos 2 gives 0 and pos 4 gives 2.
        if (serviceTag.getChildCategoryList() != null && serviceTag.getChildCategoryList().size() >= 1) {
            int firstLine = (pos + 1) % 3;
            iCategoryView.hideThirdCategory();
            iCategoryView.showThirdCategory(firstLine, pos, serviceTag.getChildCategoryList());
        } else if (serviceTag.getChildCategoryList().size() == 0 && TextUtils.equals(serviceTag.getChildCategory(), "2")) {
            iCategoryView.toEditServiceFragment(serviceTag);
        } else {
            iCategoryView.toEditServiceFragment(serviceTag);
        }
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public int getCurrentChildIndex() {
        return 0;
    }
}
