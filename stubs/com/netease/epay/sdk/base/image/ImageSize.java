// Stand-in for the wallet SDK's image loader (com.netease.epay.sdk.base.image), not served here: the size an image is requested at.
package com.netease.epay.sdk.base.image;

public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
