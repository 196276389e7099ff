/*
 * PATCH request to the given URL whose reply is a plain SimpleHttp.Response; FaqDetailFragment
 * fills its params before sending.
 */
package f.a.a.a.a.faq;

import com.netease.android.zennorio.network.SimpleHttp;

public final class MarkFeedbackReadRequest extends SimpleHttp.PatchRequest<SimpleHttp.Response> {
    public MarkFeedbackReadRequest(String str) {
        super(str);
    }
}
