/*
 * A dialog that downloads the package described by miniDownloadData and then offers to install it,
 * driven by callbacks from a MiniDownloader task. onCreate wires the buttons and registers the
 * dialog as download listener, screen-state observer and lifecycle observer. It then asks the
 * downloader whether the app is installed, and onInstalled or onNotInstalled sets the first
 * status; onNotInstalled may also start the download. Each download callback maps to a numeric
 * status through setDownloadStatus, which redraws only on a change. Activity resume and network
 * changes re-check the status, and dismiss removes each registration made in onCreate.
 */
package com.netease.android.cloudgame.gaming.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.commonui.R as CommonUiR
import com.netease.android.cloudgame.gaming.R
import app.cloud.game.lib.gaming.databinding.GamingDialogBadNetworkDownloadBinding
import app.gaming.download.MiniDownloadData
import app.gaming.download.MiniDownloader
import app.platform.misc.ApkInstaller
import com.netease.android.cloudgame.commonui.dialog.BaseDialog
import app.zennorio.config.MiniV1Config
import app.network.ScreenStateTracker
import app.network.TaskLifecycle
import app.xlog.NcgLog
import app.gaming.keymap.ExtFunctionsKt.dpToPx
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getColorRes
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener

class BadNetworkDownloadDialog(
    activity: Activity,
    private val miniDownloadData: MiniDownloadData,
    private val clickListener: View.OnClickListener?,
) : BaseDialog(activity, CommonUiR.style.AppTheme_DialogTheme), MiniDownloader.DownloadObserver,
    TaskLifecycle, LifecycleObserver {

    private lateinit var binding: GamingDialogBadNetworkDownloadBinding

    // 4: download complete, 5: download failed, 6: app installed
    private var downloadStatus: Byte = 0

    /**
     * Set by the first progress callback, so onFinished installs automatically only if progress
     * was reported while this dialog was listening.
     */
    private var downloadStarted = false
    private val downloadHelper: MiniDownloader.DownloadControl = MiniDownloader().MiniDownloadTask()
    /**
     * Null when the activity is not a LifecycleOwner; resume re-checks are then skipped.
     */
    private val lifecycle = (activity as? LifecycleOwner)?.lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate because every later view access, including setProgress
        // below, needs the binding.
        binding = GamingDialogBadNetworkDownloadBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root, FrameLayout.LayoutParams(dpToPx(294), ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setBackgroundDrawable(GradientDrawable().apply {
            setColor(getColorRes(R.color.white))
            cornerRadius = dpToPx(16).toFloat()
        })
        setCanceledOnTouchOutside(false)
        // Progress is kept in tenths of a percent, 0..1000, and setProgress shows it as progress /
        // 10 percent.
        binding.progressBar.max = 1000
        setOnClickFastListener(binding.leftBtn) {
            dismiss()
            clickListener?.onClick(it)
        }
        setOnClickFastListener(binding.rightBtn) {
            // Status 4 installs the downloaded file and 6 calls installWithCheck on the same file;
            // any other status acts like the left button: dismiss, then forward the click.
            when (downloadStatus.toInt()) {
                4 -> {
                    ApkInstaller.installWithCallback(context, downloadHelper.getApkFile(), miniDownloadData.appId, null)
                }
                6 -> {
                    ApkInstaller.installWithCheck(context, downloadHelper.getApkFile(), miniDownloadData.appId)
                }
                else -> {
                    dismiss()
                    clickListener?.onClick(it)
                }
            }
        }

        // Views are drawn for status 0 before any listener is attached, so a later callback
        // redraws only on a real change.
        setProgress(0)
        refreshViews()
        downloadHelper.addListener(this)
        ScreenStateTracker.instance.register(this)
        // The listener is registered first so that a reply from checkInstalled can reach this
        // dialog.
        downloadHelper.checkInstalled(context, miniDownloadData)
        lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        NcgLog.infoTagged(TAG, "lifecycle resume")
        // Statuses 3 and 5 cancel the download. Statuses 4 and 6 are re-checked because the
        // package or file may have changed while the activity was paused. If neither the package
        // nor a complete file is found, the dialog is cancelled.
        when (downloadStatus.toInt()) {
            3, 5 -> downloadHelper.cancelDownload()
            4, 6 -> {
                if (ApkInstaller.isPackageInstalled(context, miniDownloadData.appId)) {
                    setDownloadStatus(6)
                } else {
                    if (downloadHelper.isDownloadComplete()) {
                        setDownloadStatus(4)
                    } else {
                        NcgLog.infoTagged(TAG, "maybe uninstall or delete file")
                        cancel()
                    }
                }
            }
        }
    }

    override fun onNetworkChanged() {
        NcgLog.infoTagged(TAG, "network changed")
        when (downloadStatus.toInt()) {
            3, 5 -> downloadHelper.cancelDownload()
        }
    }

    override fun reset() {

    }

    override fun onStart(downloadData: MiniDownloadData) {
        setDownloadStatus(2)
    }

    override fun onCancel() {
        setDownloadStatus(2)
    }

    override fun onError(code: Int, msg: String?) {
        NcgLog.infoTagged(TAG, "download error, code:${code}, message:${msg}")
        setDownloadStatus(5)
    }

    override fun onFinished() {
        setDownloadStatus(4)
        // Records a finished download in the mini_store config; onNotInstalled writes false when
        // it starts a new one.
        MiniV1Config.instance.putBoolean("mini_store", "is_download_complete", true)
        if (downloadStarted) {
            ApkInstaller.installWithCallback(context, downloadHelper.getApkFile(), miniDownloadData.appId, null)
        }
    }

    override fun onNotInstalled() {
        // A complete file from an earlier run skips the download and goes straight to status 4.
        if (downloadHelper.isDownloadComplete()) {
            setDownloadStatus(4)
        } else {
            setDownloadStatus(1)
            MiniV1Config.instance.putBoolean("mini_store", "is_download_complete", false)
            downloadHelper.download(context, miniDownloadData, false)
            // show the progress of an earlier partial download, if its total size is known
            val contentLength = CGApp.getApplication()
                .getSharedPreferences("content_length_file", Context.MODE_PRIVATE)
                .getLong(miniDownloadData.downloadUrl, 0L)
            // Zero means no size was stored for this URL, and skipping the call also keeps
            // updateProgress from dividing by zero. Example: stored 50,000,000 with 12,500,000
            // downloaded gives 250, shown as 25%.
            if (contentLength > 0L) {
                updateProgress(downloadHelper.getDownloadProgress(), contentLength)
            }
        }
    }

    override fun onDownloadProgress(currentSize: Long, totalSize: Long) {
        downloadStarted = true
        updateProgress(currentSize, totalSize)
    }

    override fun onStatusUpdate(progressSize: Long, totalSize: Long) {
        setDownloadStatus(3)
    }

    override fun onInstalled() {
        setDownloadStatus(6)
    }

    override fun release() {
    }

    private fun updateProgress(currentSize: Long, totalSize: Long) {
        // Scales to 0..1000 and clamps, e.g. 3,000 of 12,000 bytes gives 250; a current size above
        // the total is capped at 1000.
        val percent = (currentSize * 1000 / totalSize).coerceAtMost(1000).coerceAtLeast(0)
        setProgress(percent.toInt())
    }

    private fun refreshViews() {
        // Progress bar and text hide once the file is complete or the app is installed; every
        // other status keeps them visible.
        when (downloadStatus.toInt()) {
            4, 6 -> {
                binding.progressBar.visibility = View.GONE
                binding.progressTv.visibility = View.GONE
            }
            else -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressTv.visibility = View.VISIBLE
            }
        }
        // The left button shows only for 4 and 6; in any other status the right button is the only
        // way out, and it dismisses the dialog.
        when (downloadStatus.toInt()) {
            4 -> {
                binding.contentTv.text = getStringRes(R.string.gaming_bad_network_download_install_tips)
                binding.leftBtn.visibility = View.VISIBLE
                binding.leftBtn.text = getStringRes(R.string.gaming_network_test_retry)
                binding.rightBtn.text = getStringRes(R.string.gaming_install_right_now)
            }
            6 -> {
                binding.contentTv.text = getStringRes(R.string.gaming_bad_network_download_launch_tips)
                binding.leftBtn.visibility = View.VISIBLE
                binding.leftBtn.text = getStringRes(R.string.gaming_network_test_retry)
                binding.rightBtn.text = getStringRes(R.string.common_ok)
            }
            else -> {
                binding.contentTv.text = getStringRes(R.string.gaming_bad_network_download_tips)
                binding.leftBtn.visibility = View.GONE
                binding.rightBtn.text = getStringRes(R.string.common_retry)
            }
        }
    }

    private fun setDownloadStatus(status: Byte) {
        // Repeated callbacks with the same status, such as successive onStatusUpdate calls, skip
        // both the log and the redraw.
        if (downloadStatus == status) {
            return
        }
        NcgLog.infoTagged(TAG, "update download status: $status")
        downloadStatus = status
        refreshViews()
    }

    private fun setProgress(progress: Int) {
        binding.progressBar.progress = progress
        // Integer division, so 999 shows as 99 and 100 appears only at exactly 1000.
        binding.progressTv.text = formatStringRes(R.string.gaming_bad_network_download_progress_param, progress / 10)
    }

    override fun dismiss() {
        // Each listener and observer registered in onCreate is removed here, so later download,
        // screen-state or lifecycle callbacks no longer reach this dialog.
        super.dismiss()
        downloadHelper.removeListener(this)
        downloadHelper.startDownload()
        ScreenStateTracker.instance.unregister(this)
        lifecycle?.removeObserver(this)
    }

    companion object {
        private const val TAG = "BadNetworkDownloadDialog"
    }
}
