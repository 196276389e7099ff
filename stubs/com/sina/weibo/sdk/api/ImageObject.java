// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: a local image.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
