/*
 * Takes the bucket list loaded in the background, logs it, and puts an added "all images" bucket
 * in front of it. That bucket's count is the sum of all bucket counts. The combined list is then
 * posted to the main thread, where BucketSpinnerUpdater fills the activity's spinner. A null
 * result is logged and nothing else happens.
 */
package app.image.gallery;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.core.async.ResultCallback;
import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

import java.util.ArrayList;
import java.util.List;

public final class BucketListCallback implements ResultCallback {

  public final ImageGalleryActivity activity;

  public BucketListCallback(ImageGalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object o) {
    List buckets = (List)o;
    NcgLog.infoTagged(activity.tag, "image bucket list: " + buckets);
    if (buckets != null) {
      ArrayList list = new ArrayList(buckets);
      ImageBucket bucket = new ImageBucket("", ExtFunctionsKt.getStringRes(com.netease.android.cloudgame.plugin.image.R.string.image_bucket_all_images));
      for (Object i : buckets) {
        // For example, buckets with counts 3 and 5 give the added bucket a count of 8.
        bucket.count += ((ImageBucket)i).count;
      }

      // Index 0 makes the added bucket the first spinner entry, ahead of the loaded buckets in
      // their original order.
      list.add(0, bucket);
      // The spinner is a view, so it is updated through the main handler rather than on the thread
      // that delivered the result.
      CGApp.getMainHandler().post(new BucketSpinnerUpdater(this, list));
    }
  }
}
