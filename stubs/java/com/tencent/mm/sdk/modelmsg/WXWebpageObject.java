// Stand-in for the WeChat SDK's WXWebpageObject: a web page (its URL) as the content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
