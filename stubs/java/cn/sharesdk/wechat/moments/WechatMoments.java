// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
