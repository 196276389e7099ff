/*
 * Holds one shared GlideImageLoader, created when this class initializes.
 */
package app.imageload;

public class ImageLoaderHolder {
    public static final ImageLoader defaultLoader = new GlideImageLoader();
}
