// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: one post with its parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
    public ImageObject imageObject;
    public VideoSourceObject videoSourceObject;
}
