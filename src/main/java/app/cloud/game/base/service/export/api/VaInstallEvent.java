package app.cloud.game.base.service.export.api;

/**
 * Bus event "va_install".
 */
public final class VaInstallEvent {
}
