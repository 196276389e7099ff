/*
 * Downloads one mini-game APK to a fixed file under the app's external files directory. It can
 * resume from a checkpoint stored in the "mini_download_cache" preferences. MiniDownloadTask is
 * both the control the UI calls (download, start, pause, cancel) and the callback the
 * DownloadManager drives (checkCache, onLength, onProgress, verifyFile, onDownloaded, onStatus).
 * It fans each event out to its DownloadObserver set. download() loads the checkpoint, creates the
 * manager, enqueues the request and registers the task; startDownload() does nothing before that.
 * The checkpoint (url, progress, file time, md5) is rewritten on length reports, every hundredth
 * of progress, completion and failure.
 */
package app.gaming.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;

import app.zennorio.config.MiniV1Config;
import app.gaming.keymap.ExtFunctionsKt;
import app.gaming.launcher.SpeedTestPrefs;
import app.network.DownloadCallback;
import app.network.DownloadManager;
import app.network.DownloadRequest;
import app.network.TaskObserver;
import app.platform.misc.ApkInstaller;
import app.xlog.NcgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public class MiniDownloader {

  /**
   * Every call reaches an observer through a loop over the task's HashSet, so an observer added
   * twice is still notified once.
   */
  public static interface DownloadObserver {

    void onStart(MiniDownloadData data);

    void onStatusUpdate(long downloadedSize, long totalSize);

    void onDownloadProgress(long downloadedSize, long totalSize);

    void onFinished();

    void onCancel();

    void onError(int error, String msg);

    void onNotInstalled();

    void onInstalled();
  }

  public static interface DownloadControl {

    void pause();

    void startDownload();

    void cancelDownload();

    void checkInstalled(Context context, MiniDownloadData data);

    void download(Context context, MiniDownloadData data, boolean forceDownload);

    long getDownloadProgress();

    boolean isDownloadComplete();

    @UiThread
    void addListener(DownloadObserver observer);

    @UiThread
    void removeListener(DownloadObserver observer);

    File getApkFile();
  }

  /**
   * Every instance reads and writes the same preferences file and keys, so the checkpoint
   * describes whichever download wrote last.
   */
  public final class MiniDownloadTask implements DownloadControl, DownloadCallback {

    /**
     * Every URL lands at this one path. download() resets the start offset to zero when the cached
     * URL differs, so bytes from another URL are not resumed.
     */
    public final String apkFileName = "cg_mini_game_apk.apk";

    public final String subDir = "enhance";

    /**
     * Checkpoint count per download; together with stepCount it sets the threshold onProgress
     * compares against.
     */
    public final int maxSteps = 100;

    /**
     * Starts at 1, so the first checkpoint comes after one hundredth of the size. Only onProgress
     * increases it.
     */
    public int stepCount = 1;

    /**
     * Set by download(). While it is null, the cache-writing callbacks skip persistence and
     * verifyFile skips the md5 check.
     */
    public MiniDownloadData data;

    /**
     * HashSet drops duplicate observers but accepts null, which is why every notification loop
     * checks for null.
     */
    public final HashSet<DownloadObserver> listeners = new HashSet<DownloadObserver>(2);

    /**
     * When true, download() starts at offset zero and checkCache never reports a hit.
     */
    public boolean forceDownload;

    public long lastProgress;

    /**
     * Filled by checkCache from its second argument and reported in status updates.
     */
    public long totalSize;

    /**
     * Created by download() as a DownloadManager. pause() and download() cast it back to reach the
     * current request and the callback field.
     */
    public TaskObserver downloader;

    /**
     * Loaded from preferences only in download(). Later preference writes do not refresh it, so
     * checkCache compares against the state at download time.
     */
    public final DownloadCache cache = new DownloadCache();

    @Override
    public void startDownload() {
      // Does nothing until download() has created the manager. prepare always precedes start.
      if (downloader != null) {
        downloader.prepare();
      }
      if (downloader != null) {
        downloader.start();
      }
    }

    @Override
    public void cancelDownload() {
      // Listeners receive onCancel even when no manager exists yet.
      if (downloader != null) {
        downloader.cancel();
      }
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onCancel();
        }
      }
    }

    @Override
    public void pause() {
      if (downloader != null) {
        // Only sets a flag on the manager's current request. Nothing is persisted here, so the
        // stored progress stays at the last checkpoint.
        DownloadRequest request = ((DownloadManager) downloader).currentRequest;
        if (request != null) {
          request.paused = true;
        }
      }
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onStatusUpdate(lastProgress, totalSize);
        }
      }
    }

    @Override
    public void removeListener(DownloadObserver observer) {
      listeners.remove(observer);
    }

    @Override
    public File getApkFile() {
      return this.buildApkFile();
    }

    @Override
    public void addListener(DownloadObserver observer) {
      listeners.add(observer);
    }

    /**
     * Needs both the APK as a regular file and the MiniV1Config flag. The flag defaults to false,
     * so without it this returns false even for a finished file.
     */
    public boolean isDownloadComplete() {
      File apk = buildApkFile();
      return apk.exists() && apk.isFile() &&
          MiniV1Config.instance.getBoolean("mini_store", "is_download_complete", false);
    }

    public final File buildApkFile() {
      return new File(buildSaveDir(), apkFileName);
    }

    /**
     * Reports the install state of info.appId to listeners. Null arguments return with no
     * callback.
     */
    public void checkInstalled(Context context, MiniDownloadData info) {
      if (info == null || context == null) {
        return;
      }
      if (ApkInstaller.isPackageInstalled(context, info.appId)) {
        for (DownloadObserver listener : listeners) {
          if (listener != null) {
            listener.onInstalled();
          }
        }
        return;
      } else {
        for (DownloadObserver listener : listeners) {
          if (listener != null) {
            listener.onNotInstalled();
          }
        }
      }
    }

    /**
     * Must run on the UI thread. Null arguments return silently.
     */
    @UiThread
    public void download(Context context, MiniDownloadData info, boolean force) {
      Long cacheProgress;
      boolean cacheDownloadSuccess;
      double throttle;
      long allowSpeed;
      if (info == null || context == null) {
        return;
      }
      // An installed package short-circuits: listeners get onInstalled, and no field, checkpoint
      // or request is touched.
      if (ApkInstaller.isPackageInstalled(context, info.appId)) {
        for (DownloadObserver listener : listeners) {
          if (listener != null) {
            listener.onInstalled();
          }
        }
        return;
      }
      // Stored before enqueueing because checkCache and the progress callbacks read both fields.
      forceDownload = force;
      data = info;
      File apk = buildApkFile();
      DownloadCache cacheData = cache;

      {
        // Missing keys load as an empty url and md5 and zero progress and time, so the boxed
        // fields are non-null after this block.
        CGApp app = CGApp.INSTANCE;
        SharedPreferences sharedPreferences = app.getApplication()
            .getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE);
        cacheData.url = sharedPreferences.getString("url", "");
        cacheData.progress = sharedPreferences.getLong("progress", 0L);
        cacheData.lastModified = sharedPreferences.getLong("last", 0L);
        cacheData.md5 = sharedPreferences.getString("md5", "");
      }

      // Reused on later calls, so pausing and callbacks always go through the same manager.
      if (downloader == null) {
        downloader = (TaskObserver) new DownloadManager();
      }

      Long cachedLastModified = cache.lastModified;
      long apkLastModified = apk.lastModified();

      // 缓存的修改时间与安装包一致，或相差不超过 30 秒时视为缓存可用
      resolveCacheState:
      {
        // cacheDownloadSuccess is true when the cached time equals the APK's lastModified or
        // differs from it by under 30000. For example, 1,000,000 against 1,020,000 passes, while
        // 1,040,000 fails. lastModified() is 0 for a missing file, so a stored 0 passes here; the
        // exists check below then forces zero.
        if (cachedLastModified == null || cachedLastModified != apkLastModified) {
          withinTolerance:
          {
            cachedLastModified = cache.lastModified;
            if (cachedLastModified != null) {
              cachedLastModified = cache.lastModified;
              if (cachedLastModified == null) {
                Intrinsics.throwNpe();
                throw null;
              }

              long cachedTime = cachedLastModified;
              long apkTime = apk.lastModified();
              if (Math.abs(cachedTime - apkTime) < (long) 30000) {
                break withinTolerance;
              }
            }

            cacheDownloadSuccess = false;
            break resolveCacheState;
          }
        }

        cacheDownloadSuccess = true;
      }

      // A forced run, a changed URL, a missing or non-regular file, or a failed time check each
      // restart at zero. Only when every check passes is the saved progress reused.
      if (force || !Intrinsics.areEqual(cache.url, info.downloadUrl) || !apk.exists() || !apk.isFile()
          || !cacheDownloadSuccess) {
        cacheProgress = 0L;
      } else {
        cacheProgress = cache.progress;
      }

      // Logs exact time mismatches, including ones the tolerance above accepted.
      cachedLastModified = cache.lastModified;
      apkLastModified = apk.lastModified();
      if (cachedLastModified == null || cachedLastModified != apkLastModified) {
        String msg = "mCache.mLastModified: " + cache.lastModified + ", apk.lastModified(): " + apk.lastModified();
        NcgLog.debugTagged("MiniDownloadHandler", msg);
      }

      // The config holds a percentage, default 80, which becomes the fraction 0.8.
      throttle = MiniV1Config.instance.getInt("mini", "download_bandwidth_rate", 80) / 100.0D;

      // The limit is that fraction of the measured bandwidth, truncated to long. A bandwidth of
      // 10,000,000 at 0.8 gives 8,000,000.
      allowSpeed = (long) ((double) SpeedTestPrefs.getBandwidth() * throttle);
      NcgLog.infoTagged("MiniDownloadHandler", "rate:" + throttle + " limit:" + allowSpeed);
      TaskObserver taskObserver = downloader;
      if (taskObserver == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      if (cacheProgress == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      // The request carries the URL, the save directory, the fixed file name, the chosen starting
      // progress and the speed limit.
      DownloadRequest downloadRequest =
          new DownloadRequest(info.downloadUrl, this.buildSaveDir(), this.apkFileName,
              cacheProgress.longValue(), allowSpeed);
      taskObserver.enqueue(downloadRequest);
      // The task is installed as the manager's callback after enqueueing, then listeners get
      // onStart.
      TaskObserver observer = downloader;
      if (observer == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      ((DownloadManager) observer).callback = this;
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onStart(info);
        }
      }
    }

    /**
     * Builds the external files directory path, a separator and "enhance". If getExternalFilesDir
     * returns null, StringBuilder appends the text "null" in its place.
     */
    public final String buildSaveDir() {
      StringBuilder builder = new StringBuilder();
      CGApp app = CGApp.INSTANCE;
      File externalFilesDir = app.getApplication().getExternalFilesDir((String) null);
      String saveDir =
          builder.append(externalFilesDir == null ? null : externalFilesDir.getAbsolutePath())
              .append(File.separator).append(subDir).toString();
      return saveDir;
    }

    /**
     * Stores the finished file's length as progress, with its own time and the expected md5.
     * checkCache later matches this checkpoint to skip a repeat download. A null file, url or md5
     * throws before listeners receive onFinished.
     */
    @Override
    public void onDownloaded(File file) {
      if (file == null) {
        Intrinsics.checkNotNullParameter(null, "file");
        throw null;
      }
      MiniDownloadData data = this.data;
      if (data != null) {
        String cacheUrl = data.downloadUrl;
        long cacheProgress = file.length();
        long lastModified = file.lastModified();
        MiniDownloadData info = this.data;
        if (info == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        String md5 = info.md5;
        if (cacheUrl != null) {
          if (md5 == null) {
            Intrinsics.checkNotNullParameter(null, "md5");
            throw null;
          }
          CGApp cGApp = CGApp.INSTANCE;
          SharedPreferences sharedPreferences = cGApp.getApplication()
              .getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString("url", cacheUrl);
          editor.putLong("progress", cacheProgress);
          editor.putLong("last", lastModified);
          editor.putString("md5", md5);
          editor.apply();
        } else {
          Intrinsics.checkNotNullParameter(null, "url");
          throw null;
        }
      }
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onFinished();
        }
      }
    }

    /**
     * Resets the checkpoint to progress 0 with an empty md5, stamped with the APK's current time,
     * then reports the last progress and total.
     */
    @Override
    public void onLength(long length) {
      MiniDownloadData data = this.data;
      if (data != null) {
        String cacheUrl = data.downloadUrl;
        String md5 = "";
        long cacheProgress = 0L;
        long lastModified = this.buildApkFile().lastModified();
        if (cacheUrl != null) {
          CGApp cGApp = CGApp.INSTANCE;
          SharedPreferences sharedPreferences = cGApp.getApplication()
              .getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString("url", cacheUrl);
          editor.putLong("progress", cacheProgress);
          editor.putLong("last", lastModified);
          editor.putString("md5", md5);
          editor.apply();
        } else {
          Intrinsics.checkNotNullParameter(null, "url");
          throw null;
        }
      }
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onStatusUpdate(lastProgress, totalSize);
        }
      }
    }

    /**
     * Reads the stored checkpoint, not lastProgress. It lags live progress by up to one hundredth
     * of the size and reads 0 right after onLength.
     */
    public long getDownloadProgress() {
      CGApp app = CGApp.INSTANCE;
      return app.getApplication().getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE)
          .getLong("progress", 0L);
    }

    /**
     * Every tick goes to listeners first. A checkpoint is then saved when progress passes the next
     * size/100 boundary but is still below size. With size 1000, stepCount 1 saves at progress 15
     * and raises the threshold to 20. One save per call means a jump across several boundaries
     * saves once, and the threshold catches up on later ticks. When size is under 100 the step is
     * 0, so every positive tick below size saves.
     */
    public void onProgress(long progress, long size) {
      this.lastProgress = progress;
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onDownloadProgress(progress, size);
        }
      }

      // 每完成 1/maxSteps 的进度保存一次缓存
      if (progress > size / maxSteps * (long) stepCount && progress < size) {
        MiniDownloadData data = this.data;
        if (data != null) {
          String cacheUrl = data.downloadUrl;
          long cacheProgress = progress;
          long lastModified = this.buildApkFile().lastModified();
          MiniDownloadData info = this.data;
          if (info == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          String md5 = info.md5;
          if (cacheUrl != null) {
            if (md5 == null) {
              Intrinsics.checkNotNullParameter(null, "md5");
              throw null;
            }
            CGApp cGApp = CGApp.INSTANCE;
            SharedPreferences sharedPreferences = cGApp.getApplication()
                .getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("url", cacheUrl);
            editor.putLong("progress", cacheProgress);
            editor.putLong("last", lastModified);
            editor.putString("md5", md5);
            editor.apply();
          } else {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
          }
        }
        // Advances after crossing a boundary even when data is null and nothing was written.
        ++stepCount;
      }
    }

    /**
     * 检查是否可以下载文件，返回 true 则不触发下载，直接使用本地缓存文件
     *
     * @param taskId 下载任务 ID，暂时为 url
     * @return true 则不触发下载，直接使用本地缓存文件
     */
    @Override
    public boolean checkCache(String taskId, long lastModify) {

      if (taskId == null) {
        Intrinsics.checkNotNullParameter(null, "url");
        throw null;
      } else {
        // Kept whatever the outcome, including on forced downloads, for later status reports.
        this.totalSize = lastModify;
        if (!forceDownload) {
          DownloadCache cacheData = cache;
          // A hit needs a non-empty matching URL, a stored progress equal to the second argument,
          // and a stored time equal to the APK's. After onDownloaded stored 5,000,000, a later
          // call with 5,000,000 and an untouched file hits, and listeners get onStart (when data
          // is set) and then onFinished immediately.
          boolean isSameUrl = !TextUtils.isEmpty(cacheData.url) && Intrinsics.areEqual(cacheData.url, taskId);
          Long cachedValue = cache.progress;
          boolean isSameSize = cachedValue != null && cachedValue == lastModify;
          cachedValue = cache.lastModified;
          boolean isSameTime = cachedValue != null && cachedValue == this.buildApkFile().lastModified();
          if (isSameUrl && isSameSize && isSameTime) {
            if (data != null) {
              for (DownloadObserver listener : listeners) {
                if (listener != null) {
                  listener.onStart(data);
                }
              }
            }

            for (DownloadObserver listener : listeners) {
              if (listener != null) {
                listener.onFinished();
              }
            }
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Stores the second argument as progress, with an empty md5 and the APK's time. download() can
     * resume from it while the URL and time checks still pass.
     */
    public void onStatus(int state, long code) {
      NcgLog.errorTagged("MiniDownloadHandler", "onFail, " + state + ", " + code);
      MiniDownloadData data = this.data;
      if (data != null) {
        String cacheUrl = data.downloadUrl;
        String md5 = "";
        long cacheProgress = code;
        long lastModified = this.buildApkFile().lastModified();
        if (cacheUrl != null) {
          CGApp cGApp = CGApp.INSTANCE;
          SharedPreferences sharedPreferences = cGApp.getApplication()
              .getSharedPreferences("mini_download_cache", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString("url", cacheUrl);
          editor.putLong("progress", cacheProgress);
          editor.putLong("last", lastModified);
          editor.putString("md5", md5);
          editor.apply();
        } else {
          Intrinsics.checkNotNullParameter(null, "url");
          throw null;
        }
      }

      int errorRes;
      // States 1 to 6 map to messages. Any other state throws IllegalArgumentException after the
      // checkpoint is written and before listeners hear of it.
      switch (state) {
        case 1:
          errorRes = R.string.enhance_upgrade_err_user_cancel;
          break;
        case 2:
          errorRes = R.string.enhance_upgrade_err_net_error;
          break;
        case 3:
          errorRes = R.string.enhance_upgrade_err_no_space;
          break;
        case 4:
          errorRes = R.string.enhance_upgrade_err_check_error;
          break;
        case 5:
          errorRes = R.string.enhance_upgrade_err_unknow_error;
          break;
        case 6:
          errorRes = R.string.enhance_upgrade_connection_timeout;
          break;
        default:
          throw new IllegalArgumentException("unknown error code");
      }
      int resId = errorRes;
      String msg = getLocalizedString(resId);
      for (DownloadObserver listener : listeners) {
        if (listener != null) {
          listener.onError(state, msg);
        }
      }
    }

    /**
     * 校验安装包的包名与 appid 是否一致
     */
    @WorkerThread
    @Override
    public boolean verifyFile(File downloadedFile) {
      // Runs off the UI thread because it may hash the whole file. The package name stays null for
      // an empty path, for a missing or non-regular file, or when the package manager throws or
      // cannot parse the archive.
      if (downloadedFile == null) {
        Intrinsics.checkNotNullParameter(null, "file");
        throw null;
      } else {
        String packageName = null;
        PackageInfo packageInfo = null;
        String name = downloadedFile.getAbsolutePath();
        boolean isEmptyPath;
        if (name != null && name.length() != 0) {
          isEmptyPath = false;
        } else {
          isEmptyPath = true;
        }

        if (!isEmptyPath) {
          File file = new File(name);
          if (file.exists() && file.isFile()) {
            packageInfo = (PackageInfo) null;

            try {
              PackageManager packageManager = CGApp.INSTANCE.getApplication().getPackageManager();
              String apkFilePath = file.getAbsolutePath();
              packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, 0);
            } catch (Exception e) {
              NcgLog.errorWithStack("AppUtils", e);
            }

            PackageInfo archiveInfo = packageInfo;
            if (packageInfo != null) {
              packageName = archiveInfo.packageName;
            }
          }
        }

        NcgLog.infoTagged("MiniDownloadHandler", "package name: " + packageName + ", mInfo?.appid: " + (this.data == null ? null : this.data.appId));
        // The md5 check runs only for a non-empty expected value, which is trimmed and compared
        // ignoring case against the lowercase hex from computeFileMd5.
        String expectedMd5 = this.data == null ? null : this.data.md5;
        if (expectedMd5 != null && expectedMd5.length() != 0) {
          String actualMd5 = computeFileMd5(downloadedFile);
          if (actualMd5 == null || !actualMd5.equalsIgnoreCase(expectedMd5.trim())) {
            NcgLog.errorTagged("MiniDownloadHandler", "md5 mismatch: " + actualMd5 + ", expected: " + expectedMd5);
            return false;
          }
        }
        // The result comes from ExtFunctionsKt.equalsNonEmpty on the expected appId and the
        // archive's package name.
        return ExtFunctionsKt.equalsNonEmpty(this.data == null ? null : this.data.appId, packageName);
      }
    }

    /**
     * Reads the file in 8192-byte chunks, so memory use does not grow with file size. Returns null
     * for a missing file or any read or digest error.
     */
    private String computeFileMd5(File file) {
      if (!file.exists() || !file.isFile()) {
        return null;
      }
      try (InputStream in = new FileInputStream(file)) {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
          digest.update(buffer, 0, read);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
          // Masking with 0xff stops negative bytes from sign-extending. Each of the 16 digest
          // bytes becomes two lowercase hex digits, 32 characters in all.
          hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
      } catch (Exception e) {
        NcgLog.errorWithStack("MiniDownloadHandler", e);
        return null;
      }
    }

    public final String getLocalizedString(int resId) {
      CGApp app = CGApp.INSTANCE;
      String text = app.getApplication().getString(resId);
      Intrinsics.checkNotNullExpressionValue(text, "CGApp.getApplication().getString(resId)");
      return text;
    }

  }

  // 本地记录的下载进度缓存
  public static final class DownloadCache {
    public String url;
    /**
     * Boxed to allow null, though download() fills it with a non-null default.
     */
    public Long progress;

    /**
     * Compared with the APK's current lastModified in download() and checkCache.
     */
    public Long lastModified;
    public String md5;
  }
}
