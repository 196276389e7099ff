/*
 * Marker interface with no methods; GlideImageLoader implements it.
 */
package app.imageload;

public interface ImageLoader {
}
