/*
 * Shows one image. On attach it reads an ImageInfo tag and loads its thumbnail into a preview
 * ImageView. It then shows the full image from the local path if that file exists, or downloads it
 * from url to savePath and shows it when ImageDownloadListener reports success. The full image is
 * drawn by a SubsamplingScaleImageView, and the preview is hidden only once that view is ready, so
 * the thumbnail fills the gap. Detaching pauses and then cancels a running download. Bitmap size
 * limits read during drawing are kept in static fields shared by all instances and cap the tile
 * size.
 */
package app.image.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import app.gaming.keymap.ExtFunctionsKt;
import app.image.viewer.binding.ImageItemBinding;
import app.imageload.GlideImageLoader;
import app.imageload.ImageLoader;
import app.imageload.ImageLoaderHolder;
import app.imageload.ImageRequest;
import app.network.DownloadManager;
import app.network.DownloadRequest;
import app.network.TaskObserver;
import app.xlog.NcgLog;

import java.io.File;

/**
 * 说明：单个图片展示控件，先显示缩略图预览；本地没有原图时自动下载图片，并加载显示
 *
 */
@SuppressLint("ClickableViewAccessibility")
public final class ImageItemView extends FrameLayout {
  /**
   * <p>视图绑定</p>
   */
  public ImageItemBinding viewBinding;

  public final String logTag = "ImageItemView";
  public ImageInfo imageInfo;
  /**
   * Holds the download started by the latest attach. It stays null while no download has been
   * started.
   */
  public TaskObserver task;

  /**
   * Inflates the item layout into this view and builds the binding from its three children. If one
   * child is absent, it throws a NullPointerException naming the first missing id, checked in the
   * order preview, image, progress bar.
   */
  public ImageItemView(Context context, AttributeSet attrs, int defStyle, int mask) {
    // When bit 4 of mask is set, defStyle is replaced by 0.
    super(context, attrs, (mask & 4) != 0 ? 0 : defStyle);

    LayoutInflater.from(context).inflate(com.netease.android.cloudgame.plugin.image.R.layout.image_viewer_image_item, this);
    int id;
    ImageView imagePreview = this.findViewById(com.netease.android.cloudgame.plugin.image.R.id.image_preview);
    if (imagePreview != null) {
      SubsamplingScaleImageView imageView = this.findViewById(com.netease.android.cloudgame.plugin.image.R.id.image_view);
      if (imageView != null) {
        ProgressBar progressBar = this.findViewById(com.netease.android.cloudgame.plugin.image.R.id.progress_bar);
        if (progressBar != null) {
          ImageItemBinding viewBinding = new ImageItemBinding(this, imagePreview, imageView, progressBar);
          this.viewBinding = viewBinding;
          // A double tap animates its zoom over 300 ms.
          this.viewBinding.imageView.setDoubleTapZoomDuration(300);
          SubsamplingScaleImageView subsamplingScaleImageView = this.viewBinding.imageView;
          subsamplingScaleImageView.setOrientation(-1);
          return;
        }

        id = com.netease.android.cloudgame.plugin.image.R.id.progress_bar;
      } else {
        id = com.netease.android.cloudgame.plugin.image.R.id.image_view;
      }
    } else {
      id = com.netease.android.cloudgame.plugin.image.R.id.image_preview;
    }
    String resourceName = this.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Every draw overwrites the shared limits, so the canvas drawn last decides them for all
    // instances.
    maxBitmapWidth = canvas.getMaximumBitmapWidth();
    maxBitmapHeight = canvas.getMaximumBitmapHeight();
  }

  public final ImageItemBinding getViewBinding() {
    return this.viewBinding;
  }

  // 加载缩略图作为预览；本地已有原图时直接显示，否则下载原图，并在下载完成时加载并显示
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The ImageInfo must be set as a tag under image_viewer_img_info before attach. Without it
    // nothing is loaded.
    Object infoObject = this.getTag(com.netease.android.cloudgame.plugin.image.R.id.image_viewer_img_info);
    if (infoObject != null) {
      ImageInfo info = (ImageInfo)infoObject;
      imageInfo = info;

      NcgLog.infoTagged(this.logTag, "loadImage " + info);
        // The preview comes from thumb first and from thumbUrl as a fallback. When both are empty,
        // no preview is loaded.
        if(! TextUtils.isEmpty(info.thumb)) {
          ImageLoader loader = ImageLoaderHolder.defaultLoader;
          Context context = this.getContext();
          ImageView view = this.viewBinding.imagePreview;
          ((GlideImageLoader) loader).load(context, view, new ImageRequest(info.thumb));
        } else {
          if(! TextUtils.isEmpty(info.thumbUrl)) {
            ImageLoader loader = ImageLoaderHolder.defaultLoader;
            Context context = this.getContext();
            ImageView view = this.viewBinding.imagePreview;
            ((GlideImageLoader) loader).load(context, view, new ImageRequest(info.thumbUrl));
          }
        }

      File file = new File(ExtFunctionsKt.nullToEmpty(info.path));
      // A local original is shown directly and nothing is downloaded. A directory at that path
      // does not count, because isFile must also hold.
      if (file.exists() && file.isFile()) {
        this.showImage(file);
      } else if (!TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.savePath)) {
        ProgressBar progressBar = this.viewBinding.progressBar;
        progressBar.setVisibility(View.VISIBLE);
        DownloadManager manager = new DownloadManager();
        // The manager is kept in task so that detaching can stop it. The listener is attached to
        // it right after submit.
        this.task = manager;
        manager.submit(new DownloadRequest(info.url, info.savePath));
        TaskObserver observer = task;

        ImageDownloadListener listener = new ImageDownloadListener(this, info);
        ((DownloadManager)observer).callback = listener;
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Each detach pauses and then cancels the download from the latest attach. With no download,
    // task is null and both steps are skipped.
    TaskObserver observer = task;
    if(observer != null) {
      ((DownloadManager) observer).pause();
    }
    observer = task;
    if(observer != null) {
      ((DownloadManager) observer).cancel();
    }
  }

  public final void showImage(File file) {
    SubsamplingScaleImageView imageView = this.viewBinding.imageView;
    imageView.setVisibility(View.VISIBLE);
    ProgressBar progressBar = this.viewBinding.progressBar;
    progressBar.setVisibility(View.GONE);
    // The tile size is capped only after a draw has recorded positive limits. Before the first
    // draw, the library's default applies.
    if (maxBitmapWidth > 0 && maxBitmapHeight > 0) {
      this.viewBinding.imageView.setMaxTileSize(maxBitmapWidth, maxBitmapHeight);
    }

    // The preview is hidden in onReady instead of right away, so the thumbnail stays visible until
    // the full image can be drawn.
    this.viewBinding.imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
      @Override
      public void onReady() {
        ImageView previewView = ImageItemView.this.getViewBinding().imagePreview;
        previewView.setVisibility(View.GONE);
      }
    });
    // The image is read from a file URI.
    ImageSource source = ImageSource.uri(Uri.fromFile(file));
    this.viewBinding.imageView.setImage(source);
  }

  public final void setViewBinding( ImageItemBinding viewBinding) {
    this.viewBinding = viewBinding;
  }

  /**
   * Static, so shared by every ImageItemView. It is zero until the first dispatchDraw.
   */
  public static int maxBitmapWidth;

  public static int maxBitmapHeight;
}
