/*
 * Takes the image list for the chosen bucket, logs it, and replaces the thumbnail adapter's items
 * with it, then tells the adapter the whole data set changed. A null list or a missing adapter
 * leaves the shown thumbnails unchanged.
 */
package app.image.gallery;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.core.async.AsyncCallback;
import app.xlog.NcgLog;

import java.util.List;

public final class ImageInfoCallback implements AsyncCallback {
  public final ImageGalleryActivity activity;

  public ImageInfoCallback(ImageGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object result) {
    List<ImageInfo> images = (List<ImageInfo>) result;
    NcgLog.infoTagged(activity.tag, "image info list: " + images);
    if (images != null) {
      ThumbnailAdapter adapter = activity.thumbnailAdapter;
      if(adapter != null) {
        // Clearing before addAll swaps the whole list, so no image from the previously chosen
        // bucket stays behind. A full data-set change is signalled because no single positions are
        // tracked.
        adapter.items.clear();
        adapter.items.addAll(images);
        adapter.notifyDataSetChanged();
      }
    }
  }
}
