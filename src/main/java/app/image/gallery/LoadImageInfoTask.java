/*
 * A Callable that asks the image plugin's view service for the image infos of one bucket path,
 * using the shared imageQuery. It returns null when the plugin has no service, and
 * ImageInfoCallback then keeps the current thumbnails.
 */
package app.image.gallery;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.service.ServiceLocator;
import app.image.plugin.ImagePlugin;
import app.image.service.ImageViewService;

import java.util.List;
import java.util.concurrent.Callable;

public final class LoadImageInfoTask<V> implements Callable {

  public final ImageGalleryActivity activity;

  /**
   * The path is passed unchanged to getImageInfos.
   */
  public final String path;

  public LoadImageInfoTask(ImageGalleryActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public Object call() {
    // The service registered under "image" must be an ImagePlugin, or this cast throws.
    ImageViewService imageService = ((ImagePlugin) ServiceLocator.getService("image")).imageService;
    List<ImageInfo> imageInfos = null;
    if (imageService != null) {
      ImageGalleryActivity activity = this.activity;
      String path = this.path;
      imageInfos = imageService.getImageInfos(activity, path, IViewImageService.Companion.imageQuery);
    }
    return imageInfos;
  }
}
