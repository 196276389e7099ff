/*
 * Merges a fetched page of feedback history into the presenter and updates its paging state. New
 * items are appended to a copy of the current list, and the copy is set back as a whole. The page
 * counter advances and loading is cleared even when the page is empty. hasMore compares the server
 * total with the adapter's content count, which is read after setDataList.
 */
package f.a.a.a.a.faq;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.presenter.AbstractListDataPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

public final class FaqHistoryResponseCallback<T> implements SimpleHttp.SuccessCallback<T> {
    public final FaqHistoryFragment.FaqHistoryPresenter presenter;

    public FaqHistoryResponseCallback(FaqHistoryFragment.FaqHistoryPresenter faqHistoryPresenter) {
        this.presenter = faqHistoryPresenter;
    }

    @Override // com.netease.android.zennorio.network.SimpleHttp.SuccessCallback
    public void onSuccess(Object obj) {
        Collection collection;
        FeedbacksResponse feedbacksResponse2 = (FeedbacksResponse) obj;
        if (feedbacksResponse2 != null) {
            List<FeedbacksResponse.Item> items = feedbacksResponse2.getItems();
            boolean z = true;
            // z stays true for a null or empty item list, and then the shown list is left as it
            // was.
            if (items != null && !items.isEmpty()) {
                z = false;
            }
            if (!z) {
                // append the new page to the items already shown
                AbstractListDataPresenter abstractListDataPresenter = this.presenter;
                // Copying first means the presenter's current list object is not changed in place;
                // setDataList receives a new list.
                ArrayList arrayList = new ArrayList(this.presenter.getDataList());
                List<FeedbacksResponse.Item> items2 = feedbacksResponse2.getItems();
                // The check above already rules out null here; the fallback keeps addAll from ever
                // receiving null.
                if (items2 == null) {
                    collection = EmptyList.INSTANCE;
                } else {
                    collection = items2;
                }
                arrayList.addAll(collection);
                abstractListDataPresenter.setDataList(arrayList);
            }
            FaqHistoryFragment.FaqHistoryPresenter faqHistoryPresenter = this.presenter;
            boolean z2 = false;
            // The page counter advances on every successful reply, including one with no items.
            faqHistoryPresenter.page++;
            faqHistoryPresenter.loading = false;
            // For example, a total of 25 with 20 rows shown gives hasMore true, while a total of
            // 20 with 20 rows shown gives false.
            if (feedbacksResponse2.getTotal() > this.presenter.adapter.getContentCount()) {
                z2 = true;
            }
            faqHistoryPresenter.hasMore = z2;
            return;
        }
        // A null response throws through Kotlin's null-parameter check, and the paging state is
        // left unchanged.
        Intrinsics.checkNotNullParameter(null, "response");
        throw null;
    }
}
