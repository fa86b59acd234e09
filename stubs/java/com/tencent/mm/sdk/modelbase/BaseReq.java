// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The app's own tag for the request. */
    public String transaction;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();
}
