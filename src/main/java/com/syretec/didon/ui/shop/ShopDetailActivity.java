/*
 * Launches the shopDetail module through BaseReactActivity: show puts shopId and isShowBottom,
 * both strings, into the Intent extras, and getModuleName names the module to load.
 */
package com.syretec.didon.ui.shop;

import android.content.Context;
import android.content.Intent;

import com.syretec.didon.rn.view.BaseReactActivity;

public class ShopDetailActivity extends BaseReactActivity {

    public static void show(Context context, String shopId,String isShowBottom){
        Intent intent = new Intent();
        intent.setClass(context,ShopDetailActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("isShowBottom",isShowBottom);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "shopDetail";
    }
}
