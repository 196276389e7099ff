/*
 * Always answers false, whatever callback, URL or length it receives.
 */
package app.network;

public final class DownloadGuard {

    public static boolean isDownloadAllowed(DownloadCallback callback, String url, long length) {
        return false;
    }
}
