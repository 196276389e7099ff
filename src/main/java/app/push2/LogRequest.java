package app.push2;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Request for the upload-result report. It adds nothing to PostRequest beyond the response type.
 */
public final class LogRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public LogRequest(String url) {
        super(url);
    }
}
