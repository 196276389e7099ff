/*
 * POST request to the given URL whose reply is read as a plain SimpleHttp.Response.
 */
package f.a.a.a.a.faq;

import com.netease.android.zennorio.network.SimpleHttp;

public final class FaqSubmitRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
    public FaqSubmitRequest(String str) {
        super(str);
    }
}
