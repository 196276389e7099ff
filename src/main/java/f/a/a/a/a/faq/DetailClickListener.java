/*
 * Forwards clicks from the detail card to the fragment's back and submit listeners, choosing the
 * target by an index fixed at construction. Index 0 calls onBackClickListener with the binding's
 * iconView as the source view, and index 1 calls onSubmitClickListener with valueText. Both
 * instances are attached in the fragment's onCreateView, which also sets the binding they read.
 */
package f.a.a.a.a.faq;

import android.view.View;

import app.gaming.binding.InfoCardBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means back, 1 means submit, and any other value throws a
     * NullPointerException.
     */
    public final int index;
    public final Object owner;

    public DetailClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            View.OnClickListener onClickListener = ((FaqDetailFragment) this.owner).onSubmitClickListener;
            // A null listener means nobody registered for this event, so the click is dropped
            // without reading the binding.
            if (onClickListener != null) {
                InfoCardBinding infoCardBinding = ((FaqDetailFragment) this.owner).binding;
                if (infoCardBinding != null) {
                    onClickListener.onClick(infoCardBinding.valueText);
                } else {
                    // An unset binding raises Kotlin's uninitialized-property exception rather
                    // than returning quietly.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        } else {
            View.OnClickListener onClickListener2 = ((FaqDetailFragment) this.owner).onBackClickListener;
            if (onClickListener2 != null) {
                InfoCardBinding infoCardBinding2 = ((FaqDetailFragment) this.owner).binding;
                if (infoCardBinding2 != null) {
                    onClickListener2.onClick(infoCardBinding2.iconView);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
