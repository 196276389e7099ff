/*
 * GET request for a page of feedback history whose reply is parsed as FeedbacksResponse; the
 * constructor passes only the URL on and does not keep the presenter.
 */
package f.a.a.a.a.faq;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;

public final class FaqHistoryRequest extends SimpleHttp.GetRequest<FeedbacksResponse> {
    public FaqHistoryRequest(FaqHistoryFragment.FaqHistoryPresenter faqHistoryPresenter,
                             String str) {
        super(str);
    }
}
