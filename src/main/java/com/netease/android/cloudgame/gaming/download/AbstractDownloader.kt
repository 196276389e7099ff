/*
 * Saves short videos and screenshots behind a storage-permission check. Both entry points hand
 * their real work as a lambda to checkPermissionAndGoToReal. That method asks SecurityService for
 * WRITE_EXTERNAL_STORAGE with two callbacks: StoragePermissionCallback shows a rationale dialog
 * whose buttons settle the AuthResult, and PermissionResultCallback runs the lambda only when its
 * handle is enabled. Video saves pass a one-second throttle and a pending queue on the
 * LiteVideoDownloader state. Screenshot saves are preceded by a confirmation dialog until it is
 * confirmed once, and that flag is kept in memory and in SharedPreferences.
 */
package com.netease.android.cloudgame.gaming.download

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import app.zennorio.config.MiniV1Config
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.gaming.download.ResultHolder
import app.gaming.download.VideoData
import app.gaming.download.LiteVideoDownloader
import app.gaming.keymap.ExtFunctionsKt.findActivity
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.gaming.keymap.ExtFunctionsKt.nullToEmpty
import app.gaming.keymap.ExtFunctionsKt.showErrorToastRes
import app.gaming.keymap.ExtFunctionsKt.showToastText
import app.platform.misc.AuthResult
import app.service.ServiceLocator
import app.service.api.DialogHandle
import app.service.api.ItemCallback
import app.service.api.ResultCallback
import app.service.api.SecurityService
import app.ui.dialog.CommonDialogHelper
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.R

/**
 * The methods cast this to LiteVideoDownloader, so a subclass that is not a LiteVideoDownloader throws
 * ClassCastException once permission is granted.
 */
abstract class AbstractDownloader<T> : ResultHolder<T> {
    /**
     * In-memory copy of the persisted screen_dialog_showed flag; once true, downloadPic skips both
     * the preference read and the confirmation dialog.
     */
    private var screenshotDialogShowed = false

    override fun downloadLiteVideo(context: Context, videoData: VideoData) {
        NcgLog.infoTagged(
            "AbstractDownloader",
            "downloadLiteVideo: url: $videoData"
        )
        // Invalid data ends the call before any permission prompt; validity is checked again
        // inside the callback.
        if (!videoData.isValid()) return
        checkPermissionAndGoToReal(context) {
            val downloader = this as LiteVideoDownloader
            // A request that arrives less than 1000 ms after the last accepted one is dropped
            // without notice: last at 10,000 ms and now 10,600 ms gives 600, so nothing is saved
            // or queued.
            if (videoData.isValid() &&
                System.currentTimeMillis() - downloader.lastDownloadTime >= (1 * 1000)
            ) {
                // 仅提示一次
                if (videoData.saveToGallery && !MiniV1Config.instance.getBoolean("mini_store",
                        "lite_video_first_download", false)) {
                    showToastText(CGApp.getResources().getString(R.string.gaming_lite_video_first_download))
                    MiniV1Config.instance.putBoolean("mini_store",
                        "lite_video_first_download", true)
                }
                // The time is stamped before starting or queuing, so a queued request also opens a
                // new throttle window.
                downloader.lastDownloadTime = System.currentTimeMillis()
                // A download starts at once only when nothing is running and nothing is waiting;
                // otherwise the request goes into pendingQueue.
                if (downloader.pendingQueue.isEmpty() && !downloader.isDownloading) {
                    downloader.startDownload(videoData)
                } else {
                    downloader.pendingQueue.offer(videoData)
                }
            }
        }
    }

    override fun downloadPic(context: Context, urlOrName: T, gameCode: String) {
        NcgLog.infoTagged(
            "AbstractDownloader",
            "downloadPic: url: $urlOrName, gameCode: $gameCode"
        )
        // An empty gameCode ends the call before any report, dialog or permission request.
        if (TextUtils.isEmpty(gameCode)) return
        // This local shadows the field. If the field is already true, the preference is not read;
        // otherwise the stored value is read and copied into the field through also.
        val screenshotDialogShowed = screenshotDialogShowed || CGApp.getApplication()
            .getSharedPreferences("gaming_screenshot_dialog", Context.MODE_PRIVATE)
            .getBoolean("screen_dialog_showed", false)
            .also { this.screenshotDialogShowed = it }
        // Until the dialog is confirmed, each call reports screenshot_ask and shows the dialog
        // again. The negative button has no listener, so declining leaves the flag false.
        if (!screenshotDialogShowed) {
            (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorInternal(ReportLevel.NORMAL,
                "screenshot_ask",
                HashMap<String, String>().apply {
                    put("game_code", nullToEmpty(gameCode))
                })
            CommonDialogHelper.instance.createDialog(
                findActivity(context)!!,
                getStringRes(R.string.gaming_player_just_screen_shot),
                getStringRes(R.string.gaming_is_save_screen_shot),
                getStringRes(R.string.gaming_quit_sure),
                getStringRes(R.string.gaming_virtual_setting_give_up),
                {
                    (EnhanceManager.getCallback() as ReporterImpl).reportBehaviorInternal(ReportLevel.NORMAL,
                        "screenshot_confirm",
                        HashMap<String, String>().apply {
                            put("game_code", nullToEmpty(gameCode))
                        })
                    checkPermissionAndGoToReal(context) {
                        saveScreenshot(urlOrName, gameCode)
                    }
                    // The flag is set and persisted right after the permission request is issued,
                    // without waiting for its outcome.
                    this.screenshotDialogShowed = true
                    CGApp.getApplication()
                        .getSharedPreferences("gaming_screenshot_dialog", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("screen_dialog_showed", true)
                        .apply()
                },
                null
            ).show()
        } else {
            checkPermissionAndGoToReal(context) {
                saveScreenshot(urlOrName, gameCode)
            }
        }
    }

    fun checkPermissionAndGoToReal(context: Context, onGranted: () -> Unit) {
        NcgLog.infoTagged("AbstractDownloader", "checkPermissionAndGoToReal")
        ServiceLocator.get(SecurityService::class.java).requestAuth(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            StoragePermissionCallback(context),
            PermissionResultCallback(onGranted),
            findActivity(context)
        )
    }

    internal class PermissionResultCallback(private val onGranted: () -> Unit) : ItemCallback {
        override fun onLoaded(requester: DialogHandle) {
            // A disabled handle shows the save-permission toast instead of running onGranted, so
            // nothing is stored.
            if (requester.isEnabled) {
                onGranted()
            } else {
                showErrorToastRes(R.string.gaming_save_permission_tip)
            }
        }
    }

    /**
     * Each onResult shows a new rationale dialog over the context's activity. findActivity must
     * find one, or the !! throws. The AuthResult is settled only when one of the dialog's buttons
     * is clicked.
     */
    internal class StoragePermissionCallback(private val context: Context) : ResultCallback<AuthResult> {
        override fun onResult(result: AuthResult) {
            CommonDialogHelper.instance.createDialog(
                findActivity(context)!!,
                getStringRes(R.string.common_permission_storage_title),
                getStringRes(R.string.common_permission_storage_request_tip),
                null,
                null,
                PermissionDialogClickListener(
                    PermissionDialogClickListener.BUTTON_TYPE_POSITIVE,
                    result
                ),
                PermissionDialogClickListener(
                    PermissionDialogClickListener.BUTTON_TYPE_NEGATIVE,
                    result
                )
            ).show()
        }

        class PermissionDialogClickListener(
            private val type: Int,
            private val result: AuthResult
        ) : View.OnClickListener {

            companion object {
                const val BUTTON_TYPE_POSITIVE = 0
                const val BUTTON_TYPE_NEGATIVE = 1
            }

            /**
             * Each listener holds the AuthResult of the dialog it belongs to, so a click settles
             * that same request.
             */
            override fun onClick(view: View?) {
                when (type) {
                    BUTTON_TYPE_POSITIVE -> result.approve(true)
                    BUTTON_TYPE_NEGATIVE -> result.complete(null)
                    else -> throw NullPointerException()
                }
            }
        }

    }
}
