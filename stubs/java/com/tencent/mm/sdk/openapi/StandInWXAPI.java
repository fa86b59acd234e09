// Stand-in for the WeChat SDK's IWXAPI implementation (plain): sendReq answers the way the WeChat app does, by starting the calling app's wxapi entry activity with the response in the Intent's extras; handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * No WeChat app and no WeChat server exist here. A sign-in (SendAuth.Req) and a share
 * (SendMessageToWX.Req) are answered at {@code <package>.wxapi.WXEntryActivity}, a payment
 * (PayReq) at {@code <package>.wxapi.WXPayEntryActivity}; the answer is "user cancelled"
 * unless a test set another with {@link WXStandIn#setNextResponse(int, String)}. When the app's manifest has no
 * such activity, or the request is of another kind, sendReq returns false and nothing happens.
 */
class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_PREFIX = "com.tencent.mm.sdk.standin.";
    private static final String EXTRA_COMMAND_TYPE = EXTRA_PREFIX + "commandType";
    private static final String EXTRA_ERR_CODE = EXTRA_PREFIX + "errCode";
    private static final String EXTRA_AUTH_CODE = EXTRA_PREFIX + "authCode";
    private static final String EXTRA_AUTH_STATE = EXTRA_PREFIX + "authState";
    private static final String EXTRA_PAY_PREPAY_ID = EXTRA_PREFIX + "prepayId";
    private static final String EXTRA_PAY_EXT_DATA = EXTRA_PREFIX + "extData";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    /** There is no WeChat to register with: any app id is accepted. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || context == null) {
            return false;
        }
        String entryActivity;
        if (req instanceof SendAuth.Req || req instanceof SendMessageToWX.Req) {
            entryActivity = ".wxapi.WXEntryActivity";
        } else if (req instanceof PayReq) {
            entryActivity = ".wxapi.WXPayEntryActivity";
        } else {
            return false;
        }
        ComponentName component = new ComponentName(context.getPackageName(),
                context.getPackageName() + entryActivity);
        try {
            context.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        WXStandIn.Answer answer = WXStandIn.takeNextResponse();
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_COMMAND_TYPE, req.getType());
        extras.putInt(EXTRA_ERR_CODE, answer.errCode);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            extras.putString(EXTRA_AUTH_STATE, auth.state);
            if (answer.errCode == BaseResp.ErrCode.ERR_OK) {
                extras.putString(EXTRA_AUTH_CODE, answer.code);
            }
        } else if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            extras.putString(EXTRA_PAY_PREPAY_ID, pay.prepayId);
            extras.putString(EXTRA_PAY_EXT_DATA, pay.extData);
        }

        Intent intent = new Intent();
        intent.setComponent(component);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                authResp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = authResp;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayResp payResp = new PayResp();
                payResp.prepayId = intent.getStringExtra(EXTRA_PAY_PREPAY_ID);
                payResp.extData = intent.getStringExtra(EXTRA_PAY_EXT_DATA);
                resp = payResp;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        handler.onResp(resp);
        return true;
    }
}
