// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI of the plain WeChat stand-in (see WXStandIn).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }
}
