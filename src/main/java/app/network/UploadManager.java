/*
 * Uploads a local file as the raw body of an HTTP POST and reports progress, failure or the
 * returned url through an Uploader.Callback. getUploader wraps the blocking upload in an Uploader
 * that runs either on the caller's thread or on a new thread for each call, so the callbacks
 * arrive on whichever thread did the work.
 */
package app.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

import app.xlog.NcgLog;

/**
 * Uploaders by bucket: each posts the file's bytes with the token to /api/v1/upload/{bucket} and
 * reads the stored file's url from the answer's "url". An async uploader works on its own thread.
 */
public final class UploadManager {

    private static final String TAG = "UploadManager";

    /**
     * With async false the call blocks until the callbacks have run; with async true it starts a
     * thread named "upload" and returns at once.
     */
    public static Uploader getUploader(String bucket, boolean async) {
        return (filePath, token, callback) -> {
            Runnable task = () -> upload(bucket, filePath, token, callback);
            if (async) {
                new Thread(task, "upload").start();
            } else {
                task.run();
            }
        };
    }

    private static void upload(String bucket, String filePath, String token, Uploader.Callback callback) {
        File file = new File(filePath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RuntimeEnv.buildUrl("/api/v1/upload/%s", bucket)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("X-File-Name", file.getName());
            connection.setRequestProperty("Authorization", token);
            long length = file.length();
            // The body must then be exactly length bytes, which lets the connection stream it in
            // 16 KB chunks without holding the whole file.
            connection.setFixedLengthStreamingMode(length);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long sent = 0L;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    // Progress is a percentage of the declared length: a 40,000-byte file reports
                    // 40, 81, then 100. An empty file sends no chunk, so it reports no progress.
                    callback.onProgress(filePath, length > 0 ? (int) (sent * 100 / length) : 100);
                }
            }
            int code = connection.getResponseCode();
            // Only 2xx counts, so 204 passes while 301 or 404 goes to onError with that code; a
            // reply that is not valid HTTP gives -1, which fails too.
            if (code / 100 != 2) {
                callback.onError(filePath, code, connection.getResponseMessage());
                return;
            }
            String body;
            // The \A delimiter returns the whole stream as one token; an empty body becomes "",
            // which the JSON parser rejects, ending in onError with -1.
            try (Scanner scanner = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                body = scanner.hasNext() ? scanner.next() : "";
            }
            callback.onSuccess(filePath, new JSONObject(body).optString("url"));
        } catch (Exception e) {
            NcgLog.errorWithStack(TAG, e);
            callback.onError(filePath, -1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
