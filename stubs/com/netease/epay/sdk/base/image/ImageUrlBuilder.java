// Stand-in for the wallet SDK's image loader (com.netease.epay.sdk.base.image), not served here: the cache key of an image url at one size.
package com.netease.epay.sdk.base.image;

public class ImageUrlBuilder {
    public static String build(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }
}
