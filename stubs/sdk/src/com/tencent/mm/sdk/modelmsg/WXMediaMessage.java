// Stand-in for WeChat SDK (old package) com.tencent.mm.sdk.modelmsg.WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries, e.g. a web page. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
