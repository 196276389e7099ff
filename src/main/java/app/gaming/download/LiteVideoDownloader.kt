/*
 * Downloads lite videos and screenshots through DownloadManager tasks and reports progress and
 * state on the global event bus. startDownload serves a URL from cacheMap when its cached file
 * still exists with the recorded length. Otherwise it builds a timestamped target under the
 * external cache directory and enqueues a bandwidth-capped request, and that request's
 * DownloadListener drives the rest. Success and every final failure end in finishDownload, which
 * resets isDownloading and progress, clears the unfinished record and starts the next entry of
 * pendingQueue, so queued videos run one after another. Gallery saves copy the finished file into
 * the public Downloads directory on DbExecutors.
 */
package app.gaming.download

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.R
import com.netease.android.cloudgame.gaming.download.AbstractDownloader
import app.core.executor.DbExecutors
import app.zennorio.config.CustomizeSettingsConfig
import app.zennorio.config.MiniV1Config
import app.core2.EnhanceManager
import app.gaming.keymap.ExtFunctionsKt.equalsNonEmpty
import app.gaming.keymap.ExtFunctionsKt.showErrorToastRes
import app.gaming.keymap.ExtFunctionsKt.showSuccessToastRes
import app.gaming.launcher.SpeedTestPrefs
import app.network.DownloadCallback
import app.network.DownloadManager
import app.network.DownloadRequest
import app.network.ScreenStateTracker
import app.network.TaskObserver
import app.platform.misc.JsonUtils
import app.xlog.NcgLog
import app.util.UrlBuilder
import dialog.data.IndexedFlag
import event.bus.EventBusImpl
import event.bus.EventBuses
import java.io.File
import java.util.LinkedList
import java.util.concurrent.Callable

// 用于下载视频和截图的类。
class LiteVideoDownloader : AbstractDownloader<String>() {
    @JvmField
    val logTag = "CommonDownloader"
    /**
     * Replaced by a new DownloadManager on each saveScreenshot call.
     */
    private var screenshotTask: TaskObserver? = null
    /**
     * Created on the first startDownload and reused afterwards, with a new callback set for every
     * request.
     */
    var downloadTask: TaskObserver? = null
    /**
     * Set when a download starts and on each progress report; cleared only in finishDownload.
     */
    var isDownloading: Boolean = false
    /**
     * When the last lite-video request was accepted; requests within a second of it are dropped.
     */
    var lastDownloadTime: Long = 0
    /**
     * Last whole percent reported by DownloadListener, reset to 0 at each start and finish.
     */
    var progress: Int = 0
    /**
     * Videos waiting to start; finishDownload takes one from the head each time a download ends,
     * including ends served from cacheMap.
     */
    val pendingQueue = LinkedList<VideoData>()
    /**
     * Maps a URL to its cached file path and that file's length at completion; an entry is used
     * only if the file still has exactly that length, otherwise it is removed.
     */
    val cacheMap: HashMap<String, Pair<String, Long>> = HashMap()

    private  var timestamp: Long = 0

    /**
     * onStart is called before anything else, so a cache hit also sees onStart followed at once by
     * onDownloadSuccess.
     */
    fun startDownload(data: VideoData) {
        data.listener?.onStart()
        val pair = cacheMap[data.url]
        if (pair != null) {
            val local = File(pair.first)
            if (local.exists() && local.length() == pair.second) {
                onDownloaded(local, data)
                return
            }
            cacheMap.remove(data.url)
        }
        // A non-empty lite_video_unfinished value marks a gallery save still in progress;
        // finishDownload writes an empty string back.
        if(data.saveToGallery)
            MiniV1Config.instance.putString2("mini_store", "lite_video_unfinished", JsonUtils.toJson(data))
        val builder = StringBuilder()
        // A plain file named download_cache would block the directory, so it is deleted before
        // mkdirs.
        val file = File(CGApp.getApplication().externalCacheDir, "download_cache")
        if (file.exists() && file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        val targetFileName = generateFileName()
        builder.append(file.absolutePath).append(File.separator).append(targetFileName)

        UrlBuilder.logWithTag("doDownloadLiteVideo destFilePath: ", builder.toString(), logTag)
        val url = data.url
        val fileSize = data.size
        val showToast = data.showTip
        // IndexedFlag(0, true) signals a gallery download starting at zero percent; finishDownload
        // posts IndexedFlag(0, false).
        if (data.saveToGallery)
            (EventBuses.global as EventBusImpl).post(IndexedFlag(0, true))
        isDownloading = true
        progress = 0
        val target = builder.toString()
        if (downloadTask == null) {
            downloadTask = DownloadManager()
        }
        // The rate cap is the configured max_bandwidth_percent (default 0.8) times the measured
        // bandwidth, truncated to a Long; a bandwidth of 10000 gives 8000.
        val req = DownloadRequest(url, target, (CustomizeSettingsConfig.INSTANCE.getFloat("lite_video_download", "max_bandwidth_percent", 0.8f)*SpeedTestPrefs.getBandwidth()).toLong())
        downloadTask?.enqueue(req)
        downloadTask?.setCallback(DownloadListener(fileSize, data.saveToGallery, target, url, data, showToast))
    }

    /**
     * Shared end point for success and failure: resets state, clears the unfinished record for
     * gallery saves and starts the next queued video, which re-enters startDownload.
     */
    private fun finishDownload(saveToGallery: Boolean) {
        (EventBuses.global as EventBusImpl).post(IndexedFlag(0, false))
        progress = 0
        isDownloading = false
        if (saveToGallery) {
            MiniV1Config.instance.putString2("mini_store", "lite_video_unfinished", "")
        }
        if(pendingQueue.isNotEmpty()) {
            pendingQueue.poll()?.let {
                startDownload(it)
            }
        }
    }

    /**
     * Handles both fresh downloads and cache hits. The gallery copy runs in the background while
     * finishDownload runs right away, so the next queued download can begin before the copy ends;
     * the listener receives the cache file, not the copy.
     */
    private fun onDownloaded(file: File?, data: VideoData) {
        NcgLog.infoTagged(logTag, "download success, file?.absolutePath: ${file?.absolutePath} ")
        val cpToGallery = data.saveToGallery;
        val showToast = data.showTip;
        if (cpToGallery) {
            val asyncCallback = object : DbExecutors.Callback {
                override fun onResult(result: Any?) {
                    val copyFile = result as? File
                    // A null result means there was no source file or the copy threw.
                    if (copyFile == null) {
                        if (showToast) {
                            showErrorToastRes(R.string.gaming_lite_video_save_failure)
                        }
                    } else {
                        // The media scanner broadcast asks the system to index the copy; the
                        // success toast is shown even when showTip is false.
                        EnhanceManager.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copyFile)))
                        showSuccessToastRes(R.string.gaming_lite_video_save_success)
                    }
                }
            }
            val asyncCallable = object : Callable<File?> {
                override fun call(): File? {
                    var copyFile: File? = null

                    try {
                        // With no source file, nothing is copied and null is returned; copyTo overwrites
                        // any file already there.
                        val fileName = file?.name ?: generateFileName()
                        // Same name as the cache file, placed in the public Downloads directory.
                        copyFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
                        copyFile = file?.copyTo(copyFile, true)
                    } catch (e: Exception) {
                        NcgLog.errorWithStack(logTag, e)
                        copyFile = null
                    }

                    return copyFile
                }
            }
            DbExecutors.execute(asyncCallable, asyncCallback)
        }
        finishDownload(cpToGallery)
        if (file != null) {
            data.listener?.onDownloadSuccess(file)
        }
    }

    /**
     * Carries one request's settings and writes progress and state into the outer downloader's
     * shared fields.
     */
    inner class DownloadListener(private val size: Long, private val saveToGallery: Boolean, private val destPath: String, private val url: String?, private val videoData: VideoData, private val showTip: Boolean): DownloadCallback {
        override fun onDownloaded(file: File?) {
            if (file != null && file.exists() && url != null) {
                // Records the finished file so a later startDownload for the same URL can skip the
                // network.
                cacheMap[url] = Pair(file.absolutePath, file.length())
            }
            onDownloaded(file, videoData)
        }

        /**
         * Accepts a file only when equalsNonEmpty matches its absolute path with the target path
         * built in startDownload.
         */
        override fun verifyFile(file: File?): Boolean {
            return equalsNonEmpty(destPath, file?.absolutePath)
        }

        /**
         * Every call is handled as a failure. With the screen off, the final failure is deferred 5
         * seconds and re-checked in RetryRunnable.
         */
        override fun onStatus(status: Int, retryTime: Long) {
            // 失败则删除文件
            NcgLog.errorTagged(logTag, "download failed, $status")
            File(destPath).delete()
            if (ScreenStateTracker.instance.isScreenOn) {
                if (showTip) {
                    showErrorToastRes(R.string.gaming_lite_video_save_failure)
                }
                finishDownload(saveToGallery)
                videoData.listener?.onDownloadFailed(status, retryTime)
            } else {
                CGApp.getMainHandler().postDelayed(
                    RetryRunnable(status, retryTime),
                    5000
                )
            }
        }

        override fun onLength(length: Long) {
        }

        /**
         * If the screen has come back on, the whole request restarts via startDownload, which
         * calls onStart again and builds a new timestamped target.
         */
        inner class RetryRunnable(private val status: Int, private val retryTime: Long) : Runnable {
            override fun run() {
                // 屏幕仍关闭则按失败处理，否则重新下载
                if (!ScreenStateTracker.instance.isScreenOn) {
                    if (showTip) {
                        showErrorToastRes(R.string.gaming_lite_video_save_failure)
                    }
                    finishDownload(saveToGallery)
                    videoData.listener?.onDownloadFailed(status, retryTime)
                } else {
                    startDownload(videoData)
                }
            }
        }

        override fun onProgress(
            current: Long,
            countLength: Long
        ) {
            // Percent of the size given in the request data, not countLength; 2500000 of 10000000
            // gives 25.
            val prog = (current.toDouble() / size * 100).toInt()
            if (progress < prog) { // 进度增长时才发送
                if (saveToGallery) { // 仅在保存到本地时发送进度
                    (EventBuses.global as EventBusImpl).post(IndexedFlag(prog, true))
                }
            }
            progress = prog
            isDownloading = true
        }
    }

    /**
     * imgData is used as the download URL; the image is saved as ncg_image_ plus the current
     * millis with a .jpg suffix in public Downloads, and a screenshot_save event carrying the game
     * code is reported before the download is enqueued.
     */
    override fun saveScreenshot(imgData: String, gameCode: String) {
        if (TextUtils.isEmpty(imgData)) {
            return
        }
        val directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val destFilePath = "${directoryPath.absolutePath}/ncg_image_${System.currentTimeMillis()}.jpg"
        NcgLog.infoTagged(logTag, "realScreenShot destFilePath: $destFilePath")

        val headers = HashMap<String, String>()
        headers["game_code"] = gameCode
        EnhanceManager.getCallback().reportBehaviorInternal(ReportLevel.NORMAL, "screenshot_save", headers)

        screenshotTask = DownloadManager()
        screenshotTask?.enqueue(
            DownloadRequest(
                imgData,
                destFilePath
            )
        )

        // MiniDownloadCallback receives this downloader and the destination path.
        screenshotTask?.setCallback(MiniDownloadCallback(this, destFilePath))
    }

    /**
     * Names come from the millisecond clock, so two calls in the same millisecond give the same
     * name.
     */
    private fun generateFileName(): String {
        return "ncg_video_${System.currentTimeMillis()}.mp4"
    }
}
