/*
 * Shared handler that ignores a failed mark-as-read request: nothing is logged or shown, and no
 * event is posted.
 */
package f.a.a.a.a.faq;

import com.netease.android.zennorio.network.SimpleHttp;

public final class MarkFeedbackReadErrorCallback implements SimpleHttp.ErrorCallback {
    public static final MarkFeedbackReadErrorCallback INSTANCE = new MarkFeedbackReadErrorCallback();

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int i, String str) {
    }
}
