/*
 * Holds a mutable list of URL strings that starts empty for each new instance.
 */
package app.webview.bridge;

import java.util.ArrayList;

public final class UrlHolder {
    public final ArrayList<String> urls;

    public UrlHolder() {
        this.urls = new ArrayList<>();
    }
}
