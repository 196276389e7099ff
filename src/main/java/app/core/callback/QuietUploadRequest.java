/*
 * POST request that carries the given body to the given URL, with failures routed to
 * NoopResponseCallback, which does nothing with them.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 忽略失败回调的上报请求。
 */
public final class QuietUploadRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public QuietUploadRequest(String requestBody, String logId, String url) {
        super(url);
        this.requestBody = requestBody;
        this.errorCallback = NoopResponseCallback.instance;
    }
}
