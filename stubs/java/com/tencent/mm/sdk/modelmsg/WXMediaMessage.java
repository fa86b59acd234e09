// Stand-in for the WeChat SDK's WXMediaMessage: a message to share (title, description, thumbnail) around its content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a message, e.g. a WXWebpageObject. */
    public interface IMediaObject {
    }
}
