/*
 * Hosts the module named "myshop" through BaseReactActivity, which takes the name from
 * getModuleName. showMyShop starts this activity with an explicit intent from the given Context.
 */
package com.syretec.didon.ui.shop;

import android.content.Context;
import android.content.Intent;

import com.syretec.didon.rn.view.BaseReactActivity;

/**
 * 我的门店
 */
public class MyShopActivity  extends BaseReactActivity {
    /**
     * 打开我的门店
     * @param context
     */
    public static void showMyShop(Context context){
        Intent intent = new Intent();
        intent.setClass(context,MyShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "myshop";
    }
}
