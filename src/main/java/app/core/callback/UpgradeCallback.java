package app.core.callback;

/**
 * This is not the same type as the UpgradeManager.UpgradeCallback that checkUpgrade takes.
 */
public interface UpgradeCallback {
}
