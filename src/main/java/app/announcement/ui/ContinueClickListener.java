/*
 * Handles the continue button of the full-package dialog: it reports the choice, then runs the
 * check callback's onReady action, resuming the start that the dialog held back.
 */
package app.announcement.ui;

import android.view.View;

import app.session.model.FreeTimeConfig;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;

public final class ContinueClickListener implements View.OnClickListener {
    public final FullPackageCheckCallback checkCallback;

    public ContinueClickListener(FullPackageCheckCallback fullPackageCheckCallback, FreeTimeConfig freeTimeConfig) {
        this.checkCallback = fullPackageCheckCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((ReporterImpl) EnhanceManager.getCallback()).reportV2WithParams("mini_full_package_gamestart_notice_2", null);
        this.checkCallback.onReady.invoke();
    }
}
