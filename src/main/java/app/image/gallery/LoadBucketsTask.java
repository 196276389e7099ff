/*
 * A Callable that asks the image plugin's view service for the activity's image buckets, using the
 * shared imageQuery from IViewImageService. It returns that list, or null when the plugin has no
 * service. BucketListCallback treats a null result as nothing to show.
 */
package app.image.gallery;

import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.service.ServiceLocator;
import app.image.plugin.ImagePlugin;
import app.image.service.ImageViewService;

import java.util.List;
import java.util.concurrent.Callable;

public final class LoadBucketsTask<V> implements Callable {

  public final ImageGalleryActivity activity;

  public LoadBucketsTask(ImageGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public Object call() {
    // The service registered under "image" must be an ImagePlugin, or this cast throws.
    ImageViewService imageService = ((ImagePlugin) ServiceLocator.getService("image")).imageService;
    List<ImageBucket> result = null;
    if (imageService != null) {
      ImageGalleryActivity activity = this.activity;
      List<ImageBucket> buckets = imageService.getBuckets(activity, IViewImageService.Companion.imageQuery);
      result = buckets;
    }
    return result;
  }
}
