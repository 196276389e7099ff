/*
 * Error callback for an upload-result report; it only logs the log url with the error code and
 * message under the LogService tag.
 */
package app.push2;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class UploadFailListener implements SimpleHttp.ErrorCallback {

    public final String url;

    public UploadFailListener(String url) {
        this.url = url;
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        NcgLog.infoTagged("LogService", new StringBuilder("post upload result [")
                .append(url).append("] failed, ").append(errCode).append(", ")
                .append(errMsg).toString());
    }
}
