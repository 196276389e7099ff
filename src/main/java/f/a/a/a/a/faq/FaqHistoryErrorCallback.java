/*
 * Handles a failed fetch of a feedback history page by clearing the presenter's loading flag, as
 * the success callback also does, and showing the server message as an error toast. A null message
 * throws through Kotlin's null-parameter check before the flag is touched.
 */
package f.a.a.a.a.faq;

import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class FaqHistoryErrorCallback implements SimpleHttp.ErrorCallback {
    public final FaqHistoryFragment.FaqHistoryPresenter presenter;

    public FaqHistoryErrorCallback(FaqHistoryFragment.FaqHistoryPresenter faqHistoryPresenter) {
        this.presenter = faqHistoryPresenter;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.ErrorCallback
    public final void onError(int i, String str) {
        if (str != null) {
            this.presenter.loading = false;
            ExtFunctionsKt.showErrorToastText(str);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "msg");
        throw null;
    }
}
