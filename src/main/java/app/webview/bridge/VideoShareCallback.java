/*
 * Drives one video download for a share request: onStart shows a loading dialog created once per
 * NgShareSession, and success or failure dismisses it and removes the task from the session's
 * pending list. On success the local file path is stored in the share parameters as videoUrl; a
 * shareChannel of 302 opens the enhance share client aimed at the one channel named in the map,
 * and any other channel sends the parameters to the session's business handler.
 */
package app.webview.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.android.cloudgame.commonui.R;
import com.netease.android.cloudgame.commonui.dialog.BaseDialog;

import app.core2.EnhanceManager;
import app.gaming.download.DownloadCallback;
import app.gaming.download.VideoData;
import app.gaming.keymap.ExtFunctionsKt;
import app.ui.dialog.DialogBuilder;
import app.xlog.NcgLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoShareCallback implements DownloadCallback {
    public final VideoData downloadTask;
    public final NgShareSession session;
    public final JSONObject shareParams;

    @Override
    public void onDownloadSuccess(File result) {
        // The dialog may be missing when onStart found no activity, hence the null check.
        Dialog progress = session.loadingDialog;
        if (progress != null) {
            progress.dismiss();
        }

        try {
            shareParams.put("videoUrl", result.getAbsolutePath());
            // The task is removed only after videoUrl has been stored, so a JSONException from put
            // skips the removal.
            session.pendingTasks.remove(downloadTask);

            // optInt gives 0 when shareChannel is missing or not numeric, which takes the
            // business-handler path.
            if (shareParams.optInt("shareChannel") == 302) {
                Map<String, Object> map = new HashMap<>();
                map.put("channel", new String[] {"DouYin"});
                map.put("direct_channel", "DouYin");
                map.put("video", result.getAbsolutePath());
                // Gson turns the map into the JSON string passed to the enhance client's show
                // call, whose results and errors go to ShareErrorLogger.instance.
                map.put("type", 3);
                EnhanceManager.getClient().show(ExtFunctionsKt.getActivity(session.context),
                        new Gson().toJson(map), ShareErrorLogger.instance);
            } else {
                session.sendToHandleBusiness(shareParams);
            }
        } catch (JSONException e) {
            // rethrow lets the checked JSONException leave this method as it is, without being
            // declared or wrapped.
            throw rethrow(e);
        }
    }

    @Override
    public void onDownloadFailed(int errorCode, long arg2) {
        Dialog progress = session.loadingDialog;
        if (progress != null) {
            progress.dismiss();
        }

        NcgLog.errorTagged("HandleNGShareCompat", "fail, code:" + errorCode);
        // On failure no share is attempted; only the error code is logged.
        session.pendingTasks.remove(downloadTask);
    }

    @Override
    public void onStart() {
        // The dialog is built on the first onStart that finds an activity and stored on the
        // session, so later downloads in the same session reuse it.
        if (session.loadingDialog == null) {
            Activity act = ExtFunctionsKt.getActivity(session.context);
            if (act != null) {
                String msg = ExtFunctionsKt.getStringRes(
                        com.netease.android.cloudgame.gaming.R.string.common_please_wait);
                BaseDialog.WindowMode wm = BaseDialog.WindowMode.WRAP;
                int padding = ExtFunctionsKt.dipToPx(4);
                DialogBuilder customDialog = new DialogBuilder(act, R.style.AppTheme_DialogTheme);
                customDialog.layoutRes = R.layout.common_dialog_loading_layout;
                customDialog.title = null;
                customDialog.message = null;
                customDialog.padding = padding;
                customDialog.windowMode = wm;
                // Back press can cancel the dialog, but touching outside cannot, as set below.
                customDialog.cancelable = true;
                customDialog.cancelListener = null;
                customDialog.create();
                // The message view is filled only when the please-wait string resolves to
                // non-empty text.
                if (!TextUtils.isEmpty(msg)) {
                    TextView messageView = customDialog.findViewById(R.id.state_message);
                    messageView.setText(msg);
                }

                session.loadingDialog = customDialog;
                customDialog.setCanceledOnTouchOutside(false);
            }
        }

        Dialog progress = session.loadingDialog;
        if (progress != null) {
            progress.show();
        }
    }

    public VideoShareCallback(VideoData downloadTask, NgShareSession session, JSONObject shareParams) {
        this.downloadTask = downloadTask;
        this.session = session;
        this.shareParams = shareParams;
    }

    // 以非受检方式重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler needs no throws
        // clause; the cast is erased at run time and the original exception object is thrown.
        throw (T) thrown;
    }
}
