/*
 * Makes the question-type list work as a single selection. A tap on a row other than the selected
 * one redraws the old row, stores the new position and redraws the new row, while a tap on the
 * already selected row does nothing.
 */
package f.a.a.a.a.faq;

import android.view.View;

import com.netease.android.cloudgame.gaming.faq.CreateFaqFragment;

public final class FaqItemClickListener implements View.OnClickListener {
    public final CreateFaqFragment.QuestionTypeAdapter adapter;
    public final CreateFaqFragment.QuestionTypeViewHolder holder;

    public FaqItemClickListener(CreateFaqFragment.QuestionTypeAdapter questionTypeAdapter,
                                CreateFaqFragment.QuestionTypeViewHolder questionTypeViewHolder) {
        this.adapter = questionTypeAdapter;
        this.holder = questionTypeViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition != this.adapter.selectedIndex) {
            // The old index is notified before it is overwritten, so the adapter redraws that row
            // as unselected.
            this.adapter.notifyItemChanged(this.adapter.selectedIndex);
            CreateFaqFragment.QuestionTypeAdapter questionTypeAdapter = this.adapter;
            questionTypeAdapter.selectedIndex =
                    adapterPosition;
            questionTypeAdapter.notifyItemChanged(
                    adapterPosition);
        }
    }
}
