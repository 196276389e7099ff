// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: a text body.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
