// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: a local video.
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
}
