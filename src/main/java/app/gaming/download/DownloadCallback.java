package app.gaming.download;

import java.io.File;

/**
 * 用于文件的下载
 */
public interface DownloadCallback {

  /**
   * 开始下载
   */
  void onStart();

  /**
   * 文件下载成功回调
   *
   * @param file 已下载完成的文件
   */
  void onDownloadSuccess(File file);

  /**
   * 下载失败回调
   *
   * @param state           失败状态码
   * @param downloadedBytes 已下载数据length
   */
  void onDownloadFailed(int state, long downloadedBytes);
}
