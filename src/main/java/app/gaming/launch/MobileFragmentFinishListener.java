/*
 * Confirm-button handler for the quit-failure dialog that finishes the activity hosting the
 * fragment of its owning MobileFragmentQuitRequest.
 */
package app.gaming.launch;

import android.view.View;

public final class MobileFragmentFinishListener implements View.OnClickListener {
    public final MobileFragmentQuitRequest owner;

    public MobileFragmentFinishListener(MobileFragmentQuitRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.fragment.getMiniActivity().finish();
    }
}
