/*
 * POST request that sends the body as given to the given URL and routes errors to
 * NoopPostCallback; reportClientError posts it to the worker handler.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 客户端错误上报请求。
 */
public final class QuietPostRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public QuietPostRequest(String requestBody, String logId, String url) {
        super(url);
        this.requestBody = requestBody;
        this.errorCallback = NoopPostCallback.instance;
    }
}
