/*
 * Answers a server request to upload logs. UploadTask.run collects the log files that cover the
 * request's time range and hands each one to the cgc uploader. Each UploadCallback reports the
 * resulting url through postUploadResult and deletes the local file. postUploadResult builds a
 * POST to the uploaded-log API and hands it to the SimpleHttp pool with callbacks that only log.
 * When no file falls in the range, one report is still posted so the server gets an answer.
 */
package app.push2;

import android.text.TextUtils;

import app.network.RuntimeEnv;
import app.network.UploadManager;
import app.network.Uploader;
import app.platform.misc.UserDirs;
import app.xlog.NcgLog;

import com.netease.android.cloud.push.data.ResponseUploadLog;
import com.netease.android.zennorio.network.SimpleHttp;

import java.io.File;
import java.util.ArrayList;

public final class LogUploader {

    private static final String TAG = "LogService";
    public static final LogUploader INSTANCE = new LogUploader();

    public static final class UploadTask implements Runnable {

        public final ResponseUploadLog request;

        public UploadTask(ResponseUploadLog req) {
            this.request = req;
        }

        @Override
        public void run() {
            // get all log files since <startTime> till <endTime>
            String logDir = UserDirs.instance.getLogDir(false).getAbsolutePath();
            // Files are chosen by NcgLog.extractLogRange from the non-external log directory;
            // these paths are the ones the callbacks later delete.
            ArrayList<String> files = NcgLog.extractLogRange(logDir, request.getStartTime(), request.getEndTime());

            if (files.isEmpty()) {
                // if no file sent, post the response back to server
                LogUploader.postUploadResult(LogUploader.INSTANCE, request.getUserId(),
                        "https://logs.example/LogServiceIsFine_" + request.getStartTime() + "-" + request.getEndTime(),
                        request.getStartTime(), request.getEndTime());
                return;
            }
            int index = 0;
            for (String it : files) {
                // A new uploader is fetched for each file; run() only starts the uploads, and
                // their results arrive later in the callbacks.
                Uploader uploader = UploadManager.getUploader("cgc", true);
                String token = request.getToken();
                if (token == null) {
                    // A request without a token ends the loop here with NullPointerException,
                    // while files already handed off keep uploading.
                    throw new NullPointerException();
                }
                // Uploads finish in any order. The index numbers each file's callback.
                uploader.upload(it, token, new UploadCallback(index));
                index++;
            }
        }

        public final class UploadCallback implements Uploader.Callback {

            private final int index;

            UploadCallback(int index) {
                this.index = index;
            }

            @Override
            public void onSuccess(String filePath, String url) {
                NcgLog.infoTagged(TAG, "onSuccess url " + url);
                if (!TextUtils.isEmpty(url)) {
                    // Each report carries the requested range; the url keeps reports distinct.
                    LogUploader.postUploadResult(LogUploader.INSTANCE, request.getUserId(),
                            url, request.getStartTime(), request.getEndTime());
                }
                // The file is deleted whether or not a report was posted, and onError deletes it
                // too, so a failed file is gone after one attempt.
                new File(filePath).delete();
            }

            @Override
            public void onError(String filePath, int errCode, String errMsg) {
                NcgLog.errorTagged(TAG, "errCode " + errCode + ", errMsg " + errMsg);
                new File(filePath).delete();
            }

            @Override
            public void onProgress(String filePath, int progress) {
            }
        }
    }

    public static final void postUploadResult(LogUploader logController, String uid, String url, long start, long end) {
        NcgLog.infoTagged(TAG, "postUploadResult " + uid + ", " + url + ", " + start + ", " + end);
        // Both uid and url must be non-empty, otherwise nothing is sent.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(url)) {
            SimpleHttp.Request2 httpRequest = new LogRequest(RuntimeEnv.buildUrl("/api/v1/uploaded-log"));
            httpRequest.params.put("user_id", uid);
            httpRequest.params.put("url", url);
            long startTime = start;
            // The times go out exactly as the request gave them.
            httpRequest.params.put("begin_time", startTime);
            long endTime = (long) end;
            httpRequest.params.put("end_time", endTime);
            httpRequest.successCallback = new UploadSuccessListener<>(url);
            httpRequest.errorCallback = new UploadFailListener(url);
            // The request is handed to SimpleHttp's pool; its outcome is only logged by the two
            // listeners.
            SimpleHttp.instance.runOnPool(httpRequest);
        }
    }
}
