/*
 * Success callback for an upload-result report; the response object is ignored and only the log
 * url is logged under the LogService tag.
 */
package app.push2;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class UploadSuccessListener<T> implements SimpleHttp.SuccessCallback {

    public final String logUrl;

    public UploadSuccessListener(String logUrl) {
        this.logUrl = logUrl;
    }

    @Override
    public void onSuccess(Object it) {
        NcgLog.infoTagged("LogService", new StringBuilder("post upload result [")
                .append(logUrl).append("] success").toString());
    }
}
