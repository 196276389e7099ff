/*
 * Maps an upgrade check result onto an accept or decline choice by hasUpgrade alone; isNewVersion
 * is ignored. An error reported through ErrorFallbackCallback therefore leads to onDecline, and
 * the wrapped callback is called without a null check.
 */
package app.announcement.ui;

public final class UpgradeCallbackAdapter implements UpgradeController.UpgradeCheckCallback {
    public final UpgradeController.UpgradeChoiceCallback callback;

    public UpgradeCallbackAdapter(UpgradeController.UpgradeChoiceCallback upgradeChoiceCallback) {
        this.callback = upgradeChoiceCallback;
    }

    @Override // app.announcement.ui.UpgradeController.UpgradeCheckCallback
    public void onUpgradeChecked(boolean isNewVersion, boolean hasUpgrade) {
        if (hasUpgrade) {
            this.callback.onAccept();
        } else {
            this.callback.onDecline();
        }
    }
}
