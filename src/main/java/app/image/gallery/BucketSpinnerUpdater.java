/*
 * Runs on the main thread. It shows the bucket names in the activity's spinner and maps a selected
 * spinner position back to a bucket id. Names are built from the bucket list in order, so spinner
 * position i refers to buckets.get(i), and the selection listener relies on this. Both the adapter
 * step and the listener step are skipped when the activity has no spinner.
 */
package app.image.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.netease.android.cloudgame.plugin.export.data.ImageBucket;
import com.netease.android.cloudgame.plugin.image.gallery.ImageGalleryActivity;

import app.gaming.keymap.ExtFunctionsKt;

import java.util.ArrayList;

public final class BucketSpinnerUpdater implements Runnable {

  public final BucketListCallback owner;

  /**
   * This ordered list, including the added bucket at index 0, is shared by the spinner adapter and
   * the selection listener.
   */
  public final ArrayList buckets;

  public BucketSpinnerUpdater(BucketListCallback owner, ArrayList buckets) {
    this.owner = owner;
    this.buckets = buckets;
  }

  @Override
  public final void run() {
    ImageGalleryActivity activity = this.owner.activity;
    Spinner spinner = activity.spinner;
    if (spinner != null) {
      int image_bucket_spinner_item = com.netease.android.cloudgame.plugin.image.R.layout.image_bucket_spinner_item;
      int bucket_name = com.netease.android.cloudgame.plugin.image.R.id.bucket_name;
      Iterable itemList = this.buckets;
      ArrayList list = new ArrayList(this.buckets.size());
      for (Object item : itemList) {
        // Each bucket adds exactly one name, with nullToEmpty applied to the name, so name
        // positions match bucket positions.
        list.add(ExtFunctionsKt.nullToEmpty(((ImageBucket)item).name));
      }
      // The ArrayAdapter inflates image_bucket_spinner_item for each entry and writes the name
      // into the TextView with id bucket_name.
      ArrayAdapter adapter = new ArrayAdapter(activity, image_bucket_spinner_item, bucket_name, list);
      spinner.setAdapter(adapter);
    }
    Spinner spinner1 = owner.activity.spinner;
    if (spinner1 != null) {
      spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // The position indexes the same buckets list. For example, position 0 passes the added
          // "all images" bucket's id to selectBucket.
          ImageGalleryActivity.selectBucket( owner.activity,((ImageBucket)buckets.get(position)).id);
        }

        // Clearing the selection leaves the current bucket's images as they are.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      });
    }
  }
}
