/*
 * Confirm-button handler for the quit-failure dialog that finishes the MobileActivity held by its
 * owning MobileActivityQuitRequest.
 */
package app.gaming.launch;

import android.view.View;

public final class MobileActivityFinishListener implements View.OnClickListener {
    public final MobileActivityQuitRequest owner;

    public MobileActivityFinishListener(MobileActivityQuitRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.finish();
    }
}
