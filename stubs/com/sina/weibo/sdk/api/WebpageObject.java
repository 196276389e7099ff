// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: a web page card.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;
}
