/*
 * Holds one shared flag that starts false.
 */
package app.webview.bridge;

public class LoadState {
    /**
     * Volatile lets other threads see a set promptly.
     */
    public volatile boolean loaded = false;
}
