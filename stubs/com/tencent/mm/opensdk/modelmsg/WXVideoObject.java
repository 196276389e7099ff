// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not served here: a video link.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
