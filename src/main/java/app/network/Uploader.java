package app.network;

/**
 * Sends one file to the upload service and reports its url.
 */
public interface Uploader {

    interface Callback {
        void onSuccess(String filePath, String url);

        void onError(String filePath, int errCode, String errMsg);

        void onProgress(String filePath, int progress);
    }

    void upload(String filePath, String token, Callback callback);
}
