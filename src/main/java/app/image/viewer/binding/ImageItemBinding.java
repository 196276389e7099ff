/*
 * Holds the root view and the three children of the image_viewer_image_item layout. ImageItemView
 * creates it only after finding all three children, and passes itself as the root, so each final
 * reference is set once.
 */
package app.image.viewer.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * View binding for the layout <code>image_viewer_image_item</code>.
 */
public final class ImageItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The thumbnail preview. showImage's ready listener hides it once the full image can be drawn.
   */
  @NonNull
  public final ImageView imagePreview;

  /**
   * Draws the full image from a file. It is made visible by showImage.
   */
  @NonNull
  public final SubsamplingScaleImageView imageView;

  /**
   * Shown while the original downloads. It is hidden on success or on a failure status.
   */
  @NonNull
  public final ProgressBar progressBar;

  public ImageItemBinding(@NonNull View rootView,
      @NonNull ImageView imagePreview,
      @NonNull SubsamplingScaleImageView imageView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
}
