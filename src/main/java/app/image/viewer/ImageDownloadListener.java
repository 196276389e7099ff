/*
 * Receives the events of one original-image download started by ImageItemView. On success it shows
 * the downloaded file in that view. On a status report it logs an error, hides the progress bar
 * and deletes the file at the image's savePath. Length and progress events are ignored, so no
 * progress value is shown.
 */
package app.image.viewer;

import android.view.View;
import android.widget.ProgressBar;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import app.gaming.keymap.ExtFunctionsKt;
import app.network.DownloadCallback;
import app.network.DownloadGuard;
import app.util.UrlBuilder;
import app.xlog.NcgLog;

import java.io.File;

public final class ImageDownloadListener implements DownloadCallback {

  public final ImageItemView viewer;

  public final ImageInfo imageInfo;

  public ImageDownloadListener(ImageItemView viewer, ImageInfo imageInfo) {
    this.viewer = viewer;
    this.imageInfo = imageInfo;
  }

  @Override
  public void onLength(long length) {
  }

  @Override
  public boolean checkCache(String param1, long param2) {
    // The cache decision is handed to DownloadGuard, together with this listener and both
    // arguments unchanged.
    return DownloadGuard.isDownloadAllowed(this, param1, param2);
  }

  @Override
  public void onProgress(long pos, long length) {
  }

  @Override
  public void onDownloaded(File file) {
    NcgLog.infoTagged(viewer.logTag, UrlBuilder.start("download success, ").append(file != null ? file.getAbsolutePath() : null).toString());
    // A null file is only logged. The progress bar then stays visible, because only showImage
    // hides it on success.
    if (file != null) {
      viewer.showImage(file);
    }
  }

  @Override
  public void onStatus(int status, long p1) {
    NcgLog.errorTagged(viewer.logTag, "download failed, " + status);
    ProgressBar progressBar = this.viewer.getViewBinding().progressBar;
    progressBar.setVisibility(View.GONE);
    // Whatever file sits at savePath after the failure is removed.
    File file = new File(this.imageInfo.savePath);
    file.delete();
  }

  @Override
  public boolean verifyFile(File file) {
    // The downloaded file is checked by comparing savePath with its absolute path, using null when
    // the file is null, through equalsNonEmpty.
    return ExtFunctionsKt.equalsNonEmpty(this.imageInfo.savePath, file != null ? file.getAbsolutePath() : null);
  }

}
