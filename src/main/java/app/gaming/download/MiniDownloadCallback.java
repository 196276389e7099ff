/*
 * Finishes one media download for LiteVideoDownloader. On success it logs the result, broadcasts a
 * media-scanner scan request for the file, and shows a success toast. On any status report it
 * deletes destFilePath and shows a failure toast. A file passes verification only when its
 * absolute path matches destFilePath. The cache decision is left to DownloadGuard.
 */
package app.gaming.download;

import android.content.Intent;
import android.net.Uri;

import com.netease.xy3dminicg.R;

import java.io.File;

import app.core2.EnhanceManager;
import app.gaming.keymap.ExtFunctionsKt;
import app.network.DownloadCallback;
import app.network.DownloadGuard;
import app.xlog.NcgLog;

public final class MiniDownloadCallback implements DownloadCallback {

  public final LiteVideoDownloader task;

  public final String destFilePath;

  public MiniDownloadCallback(LiteVideoDownloader task, String destinationFilePath) {
    this.task = task;
    this.destFilePath = destinationFilePath;
  }

  @Override
  public void onLength(long length) {
  }

  @Override
  public void onProgress(long progress, long total) {

  }

  @Override
  public void onDownloaded(File file) {
    String msg = "download success, file?.absolutePath: " + (file != null ? file.getAbsolutePath() : null)
        + " file.destFilePath: " + destFilePath;
    NcgLog.infoTagged(task.logTag, msg);
    EnhanceManager.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    ExtFunctionsKt.showSuccessToastRes(R.string.gaming_screen_shot_save_success);
  }

  @Override
  public void onStatus(int state, long progress) {
    NcgLog.errorTagged(task.logTag, "download failed, " + state);
    new File(destFilePath).delete();
    ExtFunctionsKt.showErrorToastRes(R.string.gaming_screen_shot_save_failure);
  }

  /**
   * 验证本地缓存文件是否可用
   */
  @Override
  public boolean verifyFile(File file) {
    return ExtFunctionsKt.equalsNonEmpty(destFilePath, file == null ? null : file.getAbsolutePath());
  }

  /**
   * 检查是否可以下载文件，返回 true 则不触发下载，直接使用本地缓存文件
   *
   * @param taskId      下载任务 ID，暂时为 url
   * @return true 则不触发下载，直接使用本地缓存文件
   */
  @Override
  public boolean checkCache(String taskId, long lastModify) {
    // Hands this callback, the task id and the timestamp to DownloadGuard, whose answer is
    // returned unchanged.
    return DownloadGuard.isDownloadAllowed(this, taskId, lastModify);
  }
}
