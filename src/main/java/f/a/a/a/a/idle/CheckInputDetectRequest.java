/*
 * GET request whose reply is parsed as GameInfo; only the second constructor argument, the URL, is
 * passed on, and the first is not kept.
 */
package f.a.a.a.a.idle;

import app.session.model.GameInfo;

import com.netease.android.zennorio.network.SimpleHttp;

public final class CheckInputDetectRequest extends SimpleHttp.GetRequest<GameInfo> {
    public CheckInputDetectRequest(String str, String str2) {
        super(str2);
    }
}
