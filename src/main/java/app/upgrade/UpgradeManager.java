/*
 * Checks the server for a newer build, downloads the APK into
 * files/enhance_upgrade/NCGUpgrade.apk, checks it and launches the system installer.
 * DefaultUpgradeManager, shared through the static instance, acts as the DownloadCallback. Its
 * callbacks save a resume record (url, progress, file timestamp, md5) in the
 * "enhance_upgrade_cache" preferences and pass each event to every registered UpgradeListener.
 * startDownload must run first: it stores the response, loads the record into cache and creates
 * the downloader. It then fetches the content length on an IO coroutine, after which downloadApk
 * chooses between reusing a finished file, resuming and restarting.
 */
package app.upgrade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.upgrade.UpgradeResponse;
import com.netease.android.cloudgame.network.ContentLengthCache;
import com.netease.android.zennorio.network.SimpleHttp;

import app.core2.EnhanceManager;
import app.xlog.NcgLog;
import app.network.DownloadCallback;
import app.network.DownloadGuard;
import app.network.DownloadManager;
import app.network.DownloadRequest;
import app.network.FileExceptionHandler;
import app.network.RuntimeEnv;
import app.network.TaskObserver;
import app.platform.misc.AppInfo;
import app.platform.misc.FileProviderUtils;
import app.gaming.keymap.ExtFunctionsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public class UpgradeManager {

    public static final String TAG = "l";

    /**
     * Has no methods; instance is typed as this interface, so callers cast it to
     * DefaultUpgradeManager to reach any behavior.
     */
    public interface Upgrader {
    }

    /**
     * 缓存的下载APK详细信息
     */
    public static class UpgradeCache {
        /**
         * Download URL of the saved record; an empty string when nothing has been saved.
         */
        public String url;
        /**
         * Bytes saved so far: 0 after onLength, the failing position after onStatus, and the full
         * file length after onDownloaded.
         */
        public long progress;
        /**
         * The APK's lastModified when the record was written. A different current timestamp means
         * the file changed, so the record no longer describes it.
         */
        public long lastModified;
        /**
         * The server md5 after a finished download, otherwise an empty string.
         */
        public String md5;
    }

    public static class DefaultUpgradeManager implements Upgrader, DownloadCallback {

        /**
         * A HashSet, so registering the same listener twice has no extra effect, and the
         * notification order is unspecified.
         */
        public final HashSet<UpgradeListener> listeners;
        /**
         * Created on the first startDownload; until then, stop, pause and resume act only on
         * listeners, or do nothing at all.
         */
        @Nullable
        public TaskObserver downloader;
        /**
         * Set by startDownload. The callbacks write the resume record only while it is non-null,
         * and verifyFile rejects every file while it is null.
         */
        @Nullable
        public UpgradeResponse response;
        /**
         * In-memory copy of the resume record, reloaded from preferences on each startDownload and
         * read by downloadApk.
         */
        public final UpgradeCache cache;

        public DefaultUpgradeManager() {
            listeners = new HashSet<>(2);
            cache = new UpgradeCache();
        }

        /**
         * The app-private files directory plus "enhance_upgrade"; getApkFile and every download
         * request use this directory.
         */
        public final String getUpgradeDir() {
            return EnhanceManager.getContext().getFilesDir().getPath() + File.separator + "enhance_upgrade";
        }

        public final String getStringRes(int id) {
            return EnhanceManager.getContext().getString(id);
        }

        /**
         * Resets the saved progress to 0 while keeping the URL and the current file timestamp. A
         * later non-forced start with a matching URL and timestamp therefore resumes from byte 0.
         * Listeners then get onDownloadReset.
         */
        @Override
        public void onLength(long contentLength) {
            if (response != null) {
                String url = response.downloadUrl;
                // File.lastModified returns 0 when the APK does not exist yet, and 0 is what gets
                // stored.
                long lastModified = getApkFile().lastModified();
                SharedPreferences sharedPreferences = EnhanceManager.getContext().getSharedPreferences("enhance_upgrade_cache", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("url", url); // 下载链接
                editor.putLong("progress", 0L);
                editor.putLong("last", lastModified); // 文件上次修改时间戳
                editor.putString("md5", "");// 文件md5
                // apply writes asynchronously, so the record may reach disk after this method
                // returns.
                editor.apply();
            }
            for (UpgradeListener listener : listeners) {
                listener.onDownloadReset();
            }
        }

        @Override
        public void onProgress(long progress, long total) {
            for (UpgradeListener listener : listeners) {
                listener.onDownloadProgress(progress, total);
            }
        }

        /**
         * The decision whether the existing download may be reused is left entirely to
         * DownloadGuard, which receives this manager.
         */
        @Override
        public boolean checkCache(String url, long serverTotal) {
            return DownloadGuard.isDownloadAllowed(this, url, serverTotal);
        }

        /**
         * Saves the position reached (current) so the next non-forced start can resume there, then
         * turns the status into a message for listeners. For example, status 2 sends (2, the
         * network-error string). Any status outside 1..6 throws IllegalArgumentException after the
         * record is saved but before any listener is told.
         */
        @Override
        public void onStatus(int status, long current) {
            if (response != null) {
                String url = response.downloadUrl;
                long lastModified = getApkFile().lastModified();
                SharedPreferences sharedPreferences = EnhanceManager.getContext().getSharedPreferences("enhance_upgrade_cache", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("url", url);
                editor.putLong("progress", current);
                editor.putLong("last", lastModified); // 文件上次修改时间戳
                editor.putString("md5", "");// 文件md5
                editor.apply();
            }
            String msg;
            switch (status) {
                case 1:
                    msg = getStringRes(R.string.enhance_upgrade_err_user_cancel);
                    break;
                case 2:
                    msg = getStringRes(R.string.enhance_upgrade_err_net_error);
                    break;
                case 3:
                    msg = getStringRes(R.string.enhance_upgrade_err_no_space);
                    break;
                case 4:
                    msg = getStringRes(R.string.enhance_upgrade_err_check_error);
                    break;
                case 5:
                    msg = getStringRes(R.string.enhance_upgrade_err_unknow_error);
                    break;
                case 6:
                    msg = getStringRes(R.string.enhance_upgrade_connection_timeout);
                    break;
                default:
                    throw new IllegalArgumentException("unknown error code");
            }
            for (UpgradeListener listener : listeners) {
                listener.onDownloadError(status, msg);
            }
        }

        /**
         * Checks the fixed upgrade APK path, not the file argument. The result is false when no
         * response is set or when the archive's package name fails equalsNullSafe against the
         * expected one. A missing or unparsable archive leaves the name null. When the server
         * supplies an md5, that md5 must also match; otherwise the package check alone decides.
         */
        @Override
        @WorkerThread
        public boolean verifyFile(File file) {
            // 校验升级目录中 apk 的包名
            String path = getApkFile().getAbsolutePath();
            String pkgName = null;
            if (!TextUtils.isEmpty(path)) {
                File checkFile = new File(path);
                if (checkFile.exists() && checkFile.isFile()) {
                    PackageInfo pkgInfo;
                    try {
                        // getPackageArchiveInfo yields null for an archive it cannot parse, and
                        // thrown exceptions are logged and treated the same way.
                        pkgInfo = CGApp.getApplication().getPackageManager().getPackageArchiveInfo(checkFile.getAbsolutePath(), 0);
                    } catch (Exception e) {
                        NcgLog.errorWithStack("AppUtils", e);
                        pkgInfo = null;
                    }
                    if (pkgInfo != null) {
                        pkgName = pkgInfo.packageName;
                    }
                }
            }
            NcgLog.infoTagged(TAG, "package name: " + pkgName + ", expected: " + (response != null ? response.packageName : null));
            if (response == null || !ExtFunctionsKt.equalsNullSafe(response.packageName, pkgName)) {
                return false;
            }
            // 服务端提供 md5 时，校验文件内容
            if (!TextUtils.isEmpty(response.md5)) {
                // The server value is trimmed and compared without case. fileMd5 returns null on a
                // read error, and equalsIgnoreCase(null) is false, so the check fails.
                return response.md5.trim().equalsIgnoreCase(fileMd5(getApkFile()));
            }
            return true;
        }

        /**
         * Streams the file in 8 KB chunks into an MD5 digest and writes each byte as two lowercase
         * hex digits. Masking with 0xF handles negative bytes: -1 (0xFF) becomes "ff" and 10
         * becomes "0a". Returns null after logging any exception.
         */
        @Nullable
        private static String fileMd5(File file) {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest()) {
                    sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
                }
                return sb.toString();
            } catch (Exception e) {
                NcgLog.errorStack(e);
                return null;
            }
        }

        /**
         * Stores the finished file's length as progress, together with its timestamp and the
         * server md5. downloadApk later treats the file as complete without downloading when
         * progress equals the remote content length and the timestamp still matches.
         */
        @Override
        public void onDownloaded(File file) {
            if (response != null) {
                String url = response.downloadUrl;
                long progress = file.length();
                long lastModified = file.lastModified();
                String md5 = response.md5;
                SharedPreferences sharedPreferences = EnhanceManager.getContext().getSharedPreferences("enhance_upgrade_cache", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("url", url); // 下载链接
                editor.putLong("progress", progress); // 下载进度
                editor.putLong("last", lastModified); // 文件上次修改时间戳
                editor.putString("md5", md5);// 文件md5
                editor.apply();
            }
            for (UpgradeListener listener : listeners) {
                listener.onDownloadSuccess();
            }
        }

        /**
         * Opens the URL in a new task, which is required when the context is not an Activity. Any
         * failure to start it, such as no handler, is ignored. The URL is then copied to the
         * clipboard and a toast shown in every case, including when the browser did open.
         */
        public void openOrCopyUrl(Context context, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // do nothing
            }
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", url);
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
            ExtFunctionsKt.showToastText("copied download url");
        }

        public static boolean compareVersion(DefaultUpgradeManager manager, UpgradeResponse response) {
            // 比较结果未被使用，始终返回 false
            long version = response.version;
            int sign = version < 0L ? -1 : version == 0L ? 0 : 1;
            return false;
        }

        /**
         * Sends a GET to the configured API's current-version endpoint with fixed channel
         * parameters, the package name and the local version code, run on SimpleHttp's pool. On
         * failure a toast appears only for manual checks (isAuto false), and the optional
         * errorListener receives the error either way.
         */
        public void requestUpgradeInfo(Context context, String subType, boolean isAuto, UpgradeCallback callback, @Nullable SimpleHttp.ErrorCallback errorListener) {
            final int versionCode = AppInfo.getVersionCode();
            SimpleHttp.GetRequest<UpgradeResponse> getRequest = new SimpleHttp.GetRequest<UpgradeResponse>(
                    RuntimeEnv.config.apiUrl + "/api/v2/micro_versions/@current") {
                {
                    params.put("app_channel", "netease.ncg_zennorio_cps_dev");
                    params.put("ncg_channel", "mhxy3d_mini");
                    params.put("game_code", "mhxy3d_mini_ad");
                    params.put("package_name", EnhanceManager.getContext().getPackageName());
                    params.put("version_code", versionCode);
                    successCallback = this::applyUpgradeResponse;
                    this.errorCallback = (type, message) -> {
                        if (!isAuto) {
                            // 自动升级检查时，不弹出提醒
                            ExtFunctionsKt.showToastText("网络连接错误[" + type + "]");
                        }
                        if (errorListener != null) {
                            errorListener.onError(type, message);
                        }
                    };
                }
                // Fills in the response before handing it to the callback. With a local
                // versionCode of 120, server version 125 sets hasUpgrade and isNewVersion to true.
                // Server version 120 leaves both false and deletes any downloaded APK, so an
                // outdated package is not installed later. An empty tips value is replaced by the
                // default upgrade text.
                private void applyUpgradeResponse(UpgradeResponse response) {
                    response.hasUpgrade = false;
                    response.isNewVersion = response.version > versionCode;
                    if(isAuto) {
                        compareVersion(DefaultUpgradeManager.this, response);
                    }
                    response.tips = TextUtils.isEmpty(response.tips) ?
                            EnhanceManager.getContext().getString(R.string.enhance_upgrade_need)
                            : response.tips;
                    if (response.version > versionCode) {
                        response.hasUpgrade = true;
                    } else {
                        // 本地版本已经是最新的，清理本地升级包
                        File apkFile = getApkFile();
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                    }
                    callback.onResponse(response);
                }
            };
            SimpleHttp.instance.runOnPool(getRequest);
        }

        /**
         * Every download writes to this one fixed name, so a new download replaces the previous
         * package.
         */
        public final File getApkFile() {
            return new File(getUpgradeDir(), "NCGUpgrade.apk");
        }

        /**
         * Must run before downloadApk, because it sets response and downloader. It reloads the
         * resume record, using empty strings and 0 for missing keys, and creates the
         * DownloadManager only once.
         */
        @UiThread
        public void startDownload(UpgradeResponse response, boolean force) {
            this.response = response;
            final File apkFile = getApkFile();
            // 读取上次的下载记录
            UpgradeCache cache = this.cache;
            SharedPreferences sharedPreferences = EnhanceManager.getContext().getSharedPreferences("enhance_upgrade_cache", Context.MODE_PRIVATE);
            cache.url = sharedPreferences.getString("url", "");
            cache.progress = sharedPreferences.getLong("progress", 0L);
            cache.lastModified = sharedPreferences.getLong("last", 0L);
            cache.md5 = sharedPreferences.getString("md5", "");
            if (downloader == null) {
                downloader = new DownloadManager();
            }

            // The remote content length is fetched on an IO-dispatcher coroutine in GlobalScope,
            // guarded by FileExceptionHandler; this callback then runs downloadApk with the same
            // force flag, response and file.
            final Function0<Unit> callback = () -> downloadApk(force, response, apkFile);
            // 后台获取远端文件长度，完成后再判断是否可重用并开始下载
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO().plus(new FileExceptionHandler(CoroutineExceptionHandler.Key)), CoroutineStart.DEFAULT,
                    (scope, continuation) -> ContentLengthCache.INSTANCE.fetchContentLength(response.downloadUrl, callback, continuation));
        }

        /**
         * Cancels the transfer and tells listeners it stopped, but leaves the saved resume record
         * untouched.
         */
        public void stopDownload() {
            if (downloader != null) {
                ((DownloadManager) downloader).cancel();
            }
            for (UpgradeListener listener : listeners) {
                listener.onDownloadStopped();
            }
        }

        /**
         * Only marks the current request as paused; listeners receive onDownloadReset, the same
         * event that onLength sends.
         */
        public void pauseDownload() {
            DownloadRequest request;
            if (downloader != null && (request = ((DownloadManager) downloader).currentRequest) != null) {
                request.paused = true; // 暂停下载
            }
            for (UpgradeListener listener : listeners) {
                listener.onDownloadReset();
            }
        }

        /**
         * Calls prepare and then start on the existing downloader and enqueues nothing new, so it
         * does nothing before the first startDownload.
         */
        public void resumeDownload() {
            if (downloader != null) {
                downloader.prepare();
                downloader.start();
            }
        }

        /**
         * Does nothing when the APK is missing. Any failure while starting the installer is logged
         * rather than thrown.
         */
        public void installApk(Context context) {
            final File apkFile = getApkFile();
            if (!apkFile.exists()) {
                return;
            }
            NcgLog.debugTagged(TAG, "current version : " + Build.VERSION.SDK_INT);
            try {
                if (Build.VERSION.SDK_INT < 24) { // Android 7.0 以下
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType((Uri.parse("file://" + apkFile.getPath())), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                Uri apkUri;
                try {
                    String pkg = context.getPackageName();
                    NcgLog.debugTagged(TAG, "current packageName : " + pkg);
                    // From API 24 the APK is shared as a content URI from the app's FileProvider
                    // authority, with read permission granted by the intent flag below.
                    apkUri = FileProvider.getUriForFile(context, FileProviderUtils.getAuthority(), apkFile);
                } catch (IllegalArgumentException e) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    apkUri = Uri.fromFile(apkFile);
                } catch (Throwable e) {
                    NcgLog.errorStack(e);
                    // Any other error falls back to the download URL, or the configured h5Url when
                    // none is known, so the user can install by hand.
                    String url = (response != null && !TextUtils.isEmpty(response.downloadUrl)) ? response.downloadUrl : RuntimeEnv.config.h5Url;
                    openOrCopyUrl(context, url);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予读取 uri 的权限
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                // 启动安装界面失败时记录日志
                NcgLog.errorStack(e);
            }
        }

        /**
         * Returns Unit so it can serve as the Function0 run after the content length is fetched.
         * Without force, the file counts as already complete when the saved URL matches, the saved
         * progress equals the stored content length, and the file timestamp is unchanged. For
         * example, 52428800 saved bytes against a stored length of 52428800 means listeners get
         * onUpgradeInfo then onDownloadSuccess, and nothing is downloaded.
         */
        public Unit downloadApk(boolean force, UpgradeResponse response, File apkFile) {
            long startPoint = 0L;
            if (!force) {
                UpgradeCache cache = this.cache;
                String url = response.downloadUrl;
                // The remote length is read from the "content_length_file" preferences keyed by
                // URL, defaulting to 0 when absent.
                long contentLength = CGApp.getApplication().getSharedPreferences("content_length_file", Context.MODE_PRIVATE).getLong(url, 0L);
                long lastModified = apkFile.lastModified();
                if (!TextUtils.isEmpty(cache.url) && cache.url.equals(url)
                        && cache.progress == contentLength
                        && cache.lastModified == lastModified) {
                    // 本地记录与远端文件一致，视为已下载完成
                    for (UpgradeListener listener : listeners) {
                        listener.onUpgradeInfo(response);
                    }
                    for (UpgradeListener listener : listeners) {
                        listener.onDownloadSuccess();
                    }
                    return Unit.INSTANCE;
                }
            }
            // 本地文件存在，且 url 与修改时间一致时，从上次的进度继续下载
            boolean fromBeginning = force // 强制重新下载
                    || !this.cache.url.equals(response.downloadUrl) // url发生变化
                    || !apkFile.exists() || !apkFile.isFile() // 文件不存在
                    || this.cache.lastModified != apkFile.lastModified(); // 文件过期
            // Resumes from the saved progress only when not forced, the URL is unchanged, the APK
            // exists as a regular file and its timestamp matches the record; otherwise it starts
            // at byte 0.
            if (!fromBeginning) {

                startPoint = this.cache.progress;
            }
            TaskObserver downloader = this.downloader;
            // Writes to the same directory and file name that getApkFile and verifyFile use.
            DownloadRequest request = new DownloadRequest(response.downloadUrl, getUpgradeDir(), "NCGUpgrade.apk", startPoint, 100L * 1024 * 1024);
            ((DownloadManager) downloader).enqueue(request);
            ((DownloadManager) this.downloader).callback = this;
            for (UpgradeListener listener : listeners) {
                listener.onUpgradeInfo(response);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * The single manager shared by the upgrade screen, its click handler and the notification
     * service.
     */
    public static final Upgrader instance = new DefaultUpgradeManager();

    public interface UpgradeCallback {
        void onResponse(@NonNull UpgradeResponse info);
    }

    /**
     * Event sink for download progress; every callback is sent to each registered listener in
     * turn.
     */
    public interface UpgradeListener {
        void onUpgradeInfo(@NonNull UpgradeResponse response);
        void onDownloadError(int code, String msg);
        void onDownloadReset();
        void onDownloadProgress(long progress, long total);
        void onDownloadSuccess();
        void onDownloadStopped();
    }
}
