// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not served here: a text message body.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
