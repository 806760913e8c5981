/*
 * Stand-in for the WeChat open SDK: the message that a share sends: title, description, a
 * thumbnail and the shared object (a web page here).
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The object a message carries. */
    public interface IMediaObject {
    }
}
