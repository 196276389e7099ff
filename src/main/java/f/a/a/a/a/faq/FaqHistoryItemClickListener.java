/*
 * Handles a tap on one row of the feedback history list: it hides the row's dividerView marker and
 * asks FaqActivity to open the detail screen for that row's item. Each instance keeps the row
 * binding, the adapter and the item it was built with, so one must be created for every bound row.
 */
package f.a.a.a.a.faq;

import android.view.View;

import app.gaming.binding.DetailRowBinding;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FaqHistoryItemClickListener implements View.OnClickListener {
    public final DetailRowBinding binding;
    public final FaqHistoryFragment.FaqHistoryAdapter adapter;
    public final FeedbacksResponse.Item item;

    public FaqHistoryItemClickListener(DetailRowBinding detailRowBinding, FaqHistoryFragment.FaqHistoryAdapter faqHistoryAdapter, FeedbacksResponse.Item item) {
        this.binding = detailRowBinding;
        this.adapter = faqHistoryAdapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View view2 = this.binding.dividerView;
        Intrinsics.checkNotNullExpressionValue(view2, "gamingFaqItemRed");
        // 8 is View.GONE, so the marker also stops taking up layout space.
        view2.setVisibility(8);
        FaqHistoryFragment fragment = this.adapter.fragment;
        FeedbacksResponse.Item clickedItem = this.item;
        FaqActivity.FaqListener listener = fragment.activityCallback;
        // The detail opens only when the fragment has an activityCallback set, but that callback
        // is not itself called. The host activity is cast to FaqActivity, so the fragment must be
        // hosted there.
        if (listener != null) {
            FaqActivity.openDetail((FaqActivity) fragment.getActivity(), clickedItem);
        }
    }
}
