package app.push2;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Request for the upload-result report. It adds nothing to TypedRequest beyond the response type.
 */
public final class LogRequest extends SimpleHttp.TypedRequest<SimpleHttp.Response> {
    public LogRequest(String url) {
        super(url);
    }
}
