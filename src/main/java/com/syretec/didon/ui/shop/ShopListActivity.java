/*
 * Launches the shopList module through BaseReactActivity; show starts it with no extras, and
 * getModuleName names the module.
 */
package com.syretec.didon.ui.shop;

import android.content.Context;
import android.content.Intent;

import com.syretec.didon.rn.view.BaseReactActivity;

public class ShopListActivity extends BaseReactActivity {

    public static void show(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ShopListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "shopList";
    }
}
