/*
 * Immutable client record: an id, a platform label that is "mobile" when isMobile is true and "pc"
 * otherwise, and an enabled flag.
 */
package app.gaming.notify;

public final class ClientInfo {

    public final String id;

    public final String platform;

    public final boolean enabled;

    public ClientInfo(String str, boolean isMobile, boolean z2) {
        this.id = str;
        this.platform = isMobile ? "mobile" : "pc";
        this.enabled = z2;
    }
}
