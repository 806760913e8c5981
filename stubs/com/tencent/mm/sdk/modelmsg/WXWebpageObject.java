/*
 * Stand-in for the WeChat open SDK: a shared web page, given by its URL.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
