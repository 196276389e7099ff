/*
 * POST request to the given URL whose response body stays an untyped Object.
 */
package app.account.bind.dialog;

import com.netease.android.zennorio.network.SimpleHttp;

public final class BindRequest extends SimpleHttp.PostRequest<Object> {
    public BindRequest(String url) {
        super(url);
    }
}
