package com.syretec.didon.rn.view;

import android.content.Context;
import android.content.Intent;

/**
 * 服务详情, drawn by the React Native module "serviceDetail".
 */
public class ServiceInfoDetailActivity extends BaseReactActivity {

    /**
     * Opens the detail of one service. flag "1" shows the bottom bar (order / contact) for a
     * service of someone else; "0" hides it (own services, or opened from an order). Both go to
     * the module as String properties "serviceId" and "isShowBottom", as ShopDetailActivity does
     * for shops.
     */
    public static void showServiceInfo(Context context, String serviceId, String flag) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceInfoDetailActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("isShowBottom", flag);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "serviceDetail";
    }
}
